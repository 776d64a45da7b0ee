/*
 * Fetches one file the BTS announced, making up to MAX_RETRIES attempts, and queues a non-empty
 * result on the ScenarioThread for unpacking. It then sends a FileAckMessage for the file, with
 * status 37 when every attempt failed. cancel() may be called from another thread: it stops
 * further attempts and cancels the transfer in flight, and a cancelled task sends no
 * acknowledgement. isDone() turns true however run() ends.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Fetches one tech log file, with retries, hands it to the unpacking thread and acknowledges it to the BTS.
 */
class FileTransferTask implements Runnable {
    private static final int MAX_RETRIES = 3;

    private final Logger logger = Logger.getLogger(getClass());
    private final BtsConnection connection;
    private final FileInfo info;
    private final ScenarioThread worker;
    private final FileTransferListener listener;
    private final int scenarioId;
    private final int pollTimeout;
    /**
     * Volatile so that cancel() on another thread reaches the transfer of the current attempt.
     */
    private volatile FileTransfer transfer;
    private volatile boolean cancelled;
    private volatile boolean done;

    FileTransferTask(BtsConnection connection, FileInfo info, ScenarioThread worker, FileTransferListener listener,
            int scenarioId, int pollTimeout) {
        this.connection = connection;
        this.info = info;
        this.worker = worker;
        this.listener = listener;
        this.scenarioId = scenarioId;
        this.pollTimeout = pollTimeout;
    }

    @Override
    public void run() {
        try {
            String fileName = info.getFileName().trim();
            File file = null;
            // The loop ends on the first non-empty file, on cancel, or after three attempts; two
            // empty receives followed by a good one take all three tries.
            for (int tries = 0; tries < MAX_RETRIES && !cancelled && file == null; tries++) {
                try {
                    transfer = connection.getFileTransferFactory().createFileTransfer();
                    transfer.setFileInfo(info);
                    file = transfer.receive(listener);
                } catch (Exception e) {
                    // Each failed attempt is logged, and a StopMessage is sent for the scenario
                    // before the next try.
                    ScenarioCleaner.reportTransferError(connection, scenarioId, fileName, e);
                }
                // An empty file counts as a failure and is nulled, so the loop retries and the ack
                // is marked failed; the sleep also follows the last failing attempt.
                if (file == null || file.length() == 0) {
                    file = null;
                    Thread.sleep(pollTimeout);
                }
            }
            if (cancelled) {
                return;
            }
            FileAckMessage ack = ScenarioCleaner.createFileAck(scenarioId, fileName);
            if (file == null) {
                ack.setStatus(37);
            } else {
                // Unpacking runs on the worker thread, so the next fetch is not held up; the entry
                // is named without its BTS path.
                worker.addFile(new FileEntry(ScenarioCleaner.getShortName(fileName), file));
            }
            connection.sendToBTS(ack);
        } catch (InterruptedException e) {
            // An interrupt during the sleep ends the task without sending an ack.
            logger.debug(info.getFileName(), e);
        } finally {
            // Set in finally, so isDone() turns true on a normal return, on an interrupt and on an
            // unchecked exception.
            done = true;
        }
    }

    /**
     * The flag is set before the transfer is cancelled, so the loop will not start another attempt
     * after the current one fails.
     */
    void cancel() {
        cancelled = true;
        FileTransfer current = transfer;
        if (current != null) {
            current.cancel();
        }
    }

    boolean isDone() {
        return done;
    }
}
