/*
 * Acts as the consumer thread of a tech log collection. Fetching code queues FileEntry items with
 * addFile(), and run() unpacks each with TechLogExtractor, reports every output file to the
 * FileReceiver and keeps it in collected. The thread keeps polling until setSendInterrupt() is
 * called. With true it drains the queue, hands the collected files to the ScenarioType and calls
 * finished(); with false it ends at once and drops whatever is still queued.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Unpacks the files a tech log scenario fetches, on a thread of its own, and hands them on.
 */
class ScenarioThread extends Thread {
    /**
     * Bounds how long run() takes to notice setSendInterrupt() while the queue is empty.
     */
    private static final long POLL_MS = 200;

    private final Logger logger = Logger.getLogger(getClass());
    private final BlockingQueue<FileEntry> entries = new LinkedBlockingQueue<FileEntry>();
    /**
     * Only touched on this thread, in unpack() and in the final report.
     */
    private final List<File> collected = new ArrayList<File>();
    private final FileReceiver receiver;
    private final ScenarioType runner;
    private final String description;
    private final int btsId;
    private final boolean recursive;
    private final BiPredicate<String, Integer> filter;
    private volatile boolean stopRequested;
    /**
     * Three states: null while collecting, true to finish and report, false to abort; volatile so
     * that run() sees the change.
     */
    private volatile Boolean complete;

    ScenarioThread(FileReceiver receiver, ScenarioType runner, String description, int btsId, boolean recursive) {
        this(receiver, runner, description, btsId, recursive, null);
    }

    ScenarioThread(FileReceiver receiver, ScenarioType runner, String description, int btsId, boolean recursive,
            BiPredicate<String, Integer> filter) {
        this.receiver = receiver;
        this.runner = runner;
        this.description = description;
        this.btsId = btsId;
        this.recursive = recursive;
        this.filter = filter;
    }

    void addFile(FileEntry entry) {
        entries.add(entry);
    }

    boolean isStopped() {
        // Also true before start() and after run() returns, since isAlive() is false then.
        return stopRequested || !isAlive();
    }

    void requestStop() {
        stopRequested = true;
    }

    /**
     * Ends the thread: with true it unpacks what is left and reports the collection, with false it drops the rest.
     */
    void setSendInterrupt(boolean sendInterrupt) {
        complete = sendInterrupt;
    }

    @Override
    public void run() {
        try {
            // With true and two entries queued, both are unpacked before the loop exits; with
            // false it exits even if entries remain.
            while (complete == null || (complete && !entries.isEmpty())) {
                FileEntry entry = entries.poll(POLL_MS, TimeUnit.MILLISECONDS);
                if (entry != null) {
                    unpack(entry);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the thread without any report, not even finished().
            logger.debug(description, e);
            return;
        }
        // On false, neither the runner nor the receiver hears anything.
        if (complete) {
            // The runner may be null, and then only the receiver is told.
            if (runner != null) {
                runner.filesCollected(description, collected);
            }
            receiver.finished();
        }
    }

    private void unpack(FileEntry entry) {
        try {
            // One queued archive can yield several output files, and each is reported to the
            // receiver as a finished transfer.
            for (File file : new TechLogExtractor(entry.file, entry.name, btsId, recursive, filter).getOutputFiles()) {
                collected.add(file);
                receiver.transferFinished(file.getPath());
            }
        } catch (IOException e) {
            // A failure on one entry is reported, and the loop goes on with the rest of the queue.
            logger.error(entry.name, e);
            receiver.fileFailed(entry.name);
        }
    }
}
