/*
 * Pairs an overwrite flag with a FileInfo, both final. The shorter constructor chains to the
 * longer one with MessageTarget.BTS, so a request built without a target always goes to the BTS.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.Message;

/** Request to the BTS to download the given file (from the given server account). */
public class FileTransferRequest extends Message {

    private final boolean overwrite;
    private final FileInfo fileInfo;

    public FileTransferRequest(int scenarioId, boolean overwrite, FileInfo fileInfo) {
        this(scenarioId, overwrite, fileInfo, MessageTarget.BTS);
    }

    public FileTransferRequest(int scenarioId, boolean overwrite, FileInfo fileInfo, MessageTarget target) {
        super(scenarioId, target);
        this.overwrite = overwrite;
        this.fileInfo = fileInfo;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }
}
