package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Takes the files of a tech log collection and hears how the collection goes.
 */
public interface FileReceiver extends FileTransferListener {

    /** The collection failed with the given error code. */
    void reportError(int errorCode);

    /** The BTS told how much it is going to send. */
    void reportTotal(String label, int total);

    /** A file of the collection has been written locally. */
    void writeChunk(String fileName, long bytes);

    /** A file could not be fetched. */
    void fileFailed(String fileName);

    /** The collection was stopped. */
    void stopReceiving();
}
