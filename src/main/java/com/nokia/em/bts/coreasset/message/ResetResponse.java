/*
 * Adds reset-specific accessors on top of FileTransferMessage, whose constructors do all the
 * parsing or storing.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

/** Response to a reset or start request: its result code and file are read as in FileTransferMessage. */
public class ResetResponse extends FileTransferMessage {

    public ResetResponse(int id, Node node) throws Exception {
        super(id, node);
    }

    /** An answer with the given result code and file (or none), as the BTS sends it. */
    public ResetResponse(int id, int code, FileInfo fileInfo) {
        super(id, code, fileInfo);
    }

    /**
     * getResultCode, getCode, getStatus and getErrorCode all return the same getMessageType value
     * under different names.
     */
    public int getResultCode() {
        return getMessageType();
    }

    public int getCode() {
        return getMessageType();
    }

    public int getStatus() {
        return getMessageType();
    }

    public int getErrorCode() {
        return getMessageType();
    }

    public FileInfo getFileInfo() {
        return getFileTransfer();
    }

    /** The size of the file, or -1 if it is not known. */
    public long getSize() {
        final FileInfo info = getFileTransfer();
        // The size is held as a string and parsed here, so "2048" yields 2048, a missing FileInfo
        // or size yields -1, and non-numeric text throws NumberFormatException.
        return info == null || info.getSize() == null ? -1 : Long.parseLong(info.getSize());
    }
}
