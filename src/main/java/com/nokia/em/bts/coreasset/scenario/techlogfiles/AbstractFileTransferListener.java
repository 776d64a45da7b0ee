/*
 * Adapter base: transferFinished, transferFailed and valueReceived are routed to writeChunk,
 * reportError and onProgress, whose default bodies pass the event on to the delegate unchanged, so
 * a subclass overrides only the hooks it needs.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;

/**
 * Turns the events of one file transfer into chunk, progress and error hooks, which by default go on to the delegate.
 */
abstract class AbstractFileTransferListener implements FileTransferListener {
    private final FileTransferListener delegate;

    protected AbstractFileTransferListener(FileTransferListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void transferFinished(String path) {
        // The size comes from File.length, which is 0 when the path does not exist; the default
        // writeChunk ignores it.
        writeChunk(path, new File(path).length());
    }

    @Override
    public void transferFailed(int errorCode) {
        reportError(errorCode);
    }

    @Override
    public void valueReceived(float value) {
        onProgress(null, value);
    }

    public void writeChunk(String fileName, long bytes) {
        delegate.transferFinished(fileName);
    }

    public void onProgress(String fileName, float progress) {
        delegate.valueReceived(progress);
    }

    public void reportError(int errorCode) {
        delegate.transferFailed(errorCode);
    }
}
