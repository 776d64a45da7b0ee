/*
 * Forwards the events of a tech log collection to a plain FileTransferListener. Transfer events
 * pass through unchanged, and each collection-specific event is mapped onto the nearest listener
 * call. TechLogCollector wraps the scenario's listener in it, so ScenarioThread can report
 * unpacked files and failures through the FileReceiver interface.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Lets a plain file transfer listener take the files and events of a tech log collection.
 */
public class FileReceiverAdapter implements FileReceiver {
    private final FileTransferListener listener;

    public FileReceiverAdapter(FileTransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void transferStarted() {
        listener.transferStarted();
    }

    @Override
    public void transferFinished(String path) {
        listener.transferFinished(path);
    }

    @Override
    public void transferFailed(int errorCode) {
        listener.transferFailed(errorCode);
    }

    @Override
    public void valueReceived(float value) {
        listener.valueReceived(value);
    }

    @Override
    public void finished() {
        listener.finished();
    }

    @Override
    public void reportError(int errorCode) {
        listener.failed(errorCode);
    }

    /**
     * The label is dropped, and the total reaches the listener as a float value.
     */
    @Override
    public void reportTotal(String label, int total) {
        listener.valueReceived(total);
    }

    @Override
    public void writeChunk(String fileName, long bytes) {
        // a plain listener hears of the unpacked files only
    }

    /**
     * The file name is dropped; the listener only sees the generic FileTransferException.FAILED
     * code.
     */
    @Override
    public void fileFailed(String fileName) {
        listener.transferFailed(FileTransferException.FAILED);
    }

    /**
     * A stopped collection reaches the listener as a cancelled transfer.
     */
    @Override
    public void stopReceiving() {
        listener.transferCancelled();
    }
}
