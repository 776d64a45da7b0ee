/*
 * Per-measurement record that PerformanceReportScenario hands to the notification handler: the
 * directory from FileNames.getWorkDirectory and the listener that receives each fetched file's
 * path. Both flags are volatile, so a write by one thread is seen by the next read in another.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;

/**
 * A performance report's share of the notified files: where they are fetched to and who takes them. The job starts
 * with its first file and pauses after each one until the next notification; a failed fetch delays it.
 */
class TransferJob {
    private static final long MINUTE_MS = 60000L;

    private final File targetDirectory;
    private final FileTransferListener listener;
    private volatile boolean paused;
    private volatile long delayedUntil;

    TransferJob(File targetDirectory, FileTransferListener listener) {
        this.targetDirectory = targetDirectory;
        this.listener = listener;
    }

    File getTargetDirectory() {
        return targetDirectory;
    }

    /**
     * Before any delay call delayedUntil is 0, so a new job is never delayed.
     */
    boolean isDelayed() {
        return System.currentTimeMillis() < delayedUntil;
    }

    void delay(int minutes) {
        // minutes is widened to long before multiplying, so delay(2) sets delayedUntil to now plus
        // 120000 ms without int overflow; delay(0) ends any delay at once.
        delayedUntil = System.currentTimeMillis() + minutes * MINUTE_MS;
    }

    boolean isPaused() {
        return paused;
    }

    void start() {
        listener.transferStarted();
    }

    void resume() {
        paused = false;
    }

    /**
     * @param file the fetched file, null when the name filter dropped it
     */
    void fileReceived(String executeId, File file) {
        // A null file still pauses the job, so a dropped file counts as one step just like a
        // fetched one.
        if (file != null) {
            listener.transferFinished(file.getPath());
        }
        paused = true;
    }
}
