/*
 * Asks the BTS to collect tech log files for one scenario, then reads data messages and hands each
 * announced file to a fixed pool of download threads. createWorker runs the whole exchange: it
 * sends the request, checks the first reply, sends a follow-up command, starts one ScenarioThread
 * on the first accepted data message, and submits one FileTransferTask per data message until the
 * last one arrives. The executor, the pending task queue and the aborted flag are shared by
 * createWorker, the progress listeners and stop. stop sets responseExpected, which the receive
 * loop checks before each iteration, then cancels pending tasks and shuts the pool down.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.TechLogCollectionRequest;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Scenario for collecting Tech. Log Files using parallel downloads via a fixed thread pool.
 */
public class TechLogFileCollector extends AbstractTechLogFileScenario {

    /**
     * Upper bound on concurrent downloads; it is read only when the pool is built in the
     * constructor.
     */
    private final int poolSize = 6;

    /**
     * Built only in the constructor and shut down at the end of every run, so submitTransfer
     * cancels any task offered after that shutdown.
     */
    private ExecutorService executor;
    /**
     * Concurrent queue because stop can run on another thread, for example from handleTimeout,
     * while createWorker is still adding tasks.
     */
    private Queue<FileTransferTask> pendingTasks;
    /**
     * Set by ProgressListener.reportError on transfer threads and checked by the receive loop
     * condition.
     */
    private boolean aborted;
    /**
     * Stays null unless the four-argument constructor is used; it is handed unchanged to the
     * ScenarioThread.
     */
    private BiPredicate<String, Integer> transferFilter;
    /**
     * Touched only on the createWorker thread, so a plain list is enough.
     */
    private List<Future> futures;

    /**
     * Create new generic instance of Tech Log scenario.
     * @param connection reference to BTS connection
     * @param params scenario parameters instance
     */
    public TechLogFileCollector(BtsConnection connection, ScenarioParams params) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        handler = new FileReceiverAdapter(params.getListener());
        runner = params.getScenarioType();
        logFileName = params.getLogFileName();
        description = params.getDescription();
        logFiles = params.getLogFiles();
        stopRequested = params.isStopRequested();
        executor = Executors.newFixedThreadPool(poolSize);
        pendingTasks = new ConcurrentLinkedQueue<>();
        futures = new ArrayList<>();
        // Armed around each receive and re-armed by ProgressListener; when it fires, handleTimeout
        // decides whether to stop the scenario.
        timeoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleTimeout();
            }
        };
        // Scheduled when the first accepted data message arrives; if it fires, it asks the BTS to
        // stop this scenario.
        waitTimeoutListener = e -> this.connection.sendToBTS(new StopMessage(scenarioId));
    }

    /**
     * Create new instance of Tech Log scenario with explicit node type specification.
     * @param connection reference to BTS connection
     * @param params scenario parameters instance
     * @param type specific node type
     */
    public TechLogFileCollector(BtsConnection connection, ScenarioParams params, Message.MessageTarget type) {
        this(connection, params);
        // Set after the delegated constructor has run, and sent in the TechLogCollectionRequest.
        this.nodeType = type;
    }

    /**
     * Create new instance of Tech Log scenario with
     * explicit node type and file transfer filter specification.
     * @param connection reference to BTS connection
     * @param params scenario parameters instance
     * @param type specific node type
     * @param filter file transfer filter instance
     */
    public TechLogFileCollector(BtsConnection connection,
                                ScenarioParams params,
                                Message.MessageTarget type,
                                BiPredicate<String, Integer> filter) {
        this(connection, params, type);
        transferFilter = filter;
    }

    @Override
    protected Boolean createWorker() {
        // In snapshot mode it reports error 85 and returns true without contacting the BTS.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(messages2[1]);
            handler.reportError(85);
            return true;
        }

        // These flags are reset on every run, so stop and the loop condition see only this run's
        // state.
        aborted = false;
        started = true;
        responseExpected = false;

        scenarioId = connection.createScenario();
        ScenarioThread worker = null;
        connection.sendToBTS(new TechLogCollectionRequest(scenarioId, logFileName, logFiles, nodeType));

        // The first reply must be an ErrorMessage; any other message goes to processMessage and
        // the run returns false.
        Message msg = receiveResponse();
        if (msg instanceof ErrorMessage) {
            ErrorMessage em = (ErrorMessage) msg;
            boolean confirmedProtocol = false;

            // If stop ran while this thread waited for the reply, it wakes the thread waiting on
            // lock instead of continuing.
            if (responseExpected) {
                synchronized (lock) {
                    lock.notify();
                }
                return true;
            } else if (em.isSuccess()) {

                connection.sendToBTS(new ScenarioCommand(scenarioId, 119));

                // Runs until the last file is announced, stop sets responseExpected, or a listener
                // sets aborted; a non-data message returns from inside the loop.
                while (attempts < 1 && !responseExpected && !aborted) {
                    attempts = 0;

                    msg = receiveResponse();

                    if (msg instanceof DataMessage) {
                        DataMessage dm = (DataMessage) msg;
                        int status = dm.getStatus();

                        // Example: three accepted messages, the third flagged last, give one
                        // worker thread, three submitted tasks, a pool shutdown after the third,
                        // and a break.
                        if (status == 36 || status == -1) {
                            if (!confirmedProtocol) {
                                confirmedProtocol = true;
                                TimerService.getInstance().schedule(waitTimeoutListener, 120000L); // timeout for file collection - 2 min
                                handler.transferStarted();
                                worker = createWorker2();
                            }

                            startTransfer(worker, dm);

                            if (dm.isLast()) {
                                finishExecutor();
                                break;
                            }
                            continue;

                        } else {
                            // Any other status is reported as an error, and shutdownNow interrupts
                            // running transfers; the method returns without waiting for them.
                            handler.reportError(dm.getStatus());
                            logger.debug(messages2[3]);
                            abortExecutor();
                            return false;
                        }
                    }

                    // A reject is treated like a receive timeout.
                    if (msg instanceof RejectMessage) {
                        handleTimeout();
                        return false;
                    } else {
                        abortExecutor();
                        return onMessage(msg);
                    }
                }

                finishExecutor(); // also when a failed transfer ended the loop before the last file
                // Blocks until every submitted download has ended; only after that is the
                // two-minute collection timer cancelled.
                awaitTransfers();

                TimerService.getInstance().cancel(waitTimeoutListener);

                // After a stop, if no other receive is running, one more message is read for this
                // scenario, and the waiting thread is woken.
                if (responseExpected && !receiving) {
                    receiving = true;
                    msg = connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized (lock) {
                        lock.notify();
                    }
                    return true;
                } else {
                    stopThread(worker, true, scenarioId);
                    return true;
                }
            } else {
                if (msg instanceof RejectMessage) {
                    handleTimeout();
                    return false;
                } else {
                    handler.reportError(em.getErrorCode());
                    logger.debug(messages2[2]);
                    return false;
                }
            }
        } else {
            processMessage(msg);
            return false;
        }
    }

    /**
     * Interrupts running tasks and drops queued ones; failures are only logged.
     */
    private void abortExecutor() {
        try {
            executor.shutdownNow();
        } catch (Exception ex) {
            logger.error(messages2[10], ex);
        }
    }

    /**
     * Lets queued and running tasks finish but accepts no new ones.
     */
    private void finishExecutor() {
        try {
            executor.shutdown();
        } catch (Exception ex) {
            logger.error(messages2[5], ex);
        }
    }

    /**
     * Only the first file of each data message is downloaded; an empty file list is logged and
     * nothing is submitted.
     */
    private void startTransfer(ScenarioThread worker, DataMessage dm) {
        if (dm.getFiles().size() > 0) {
            FileTransferTask task = createTask(new ProgressListener(handler), worker, dm.getFiles().get(0));
            pendingTasks.add(task);
            submitTransfer(task);
        } else {
            logger.error(messages2[4]);
        }
    }

    /**
     * The task is already in pendingTasks, so stop can cancel it even while it waits in the pool
     * queue.
     */
    private void submitTransfer(FileTransferTask task) {
        try {
            if (!executor.isShutdown()) {
                futures.add(executor.submit(task));
            } else {
                task.cancel();
                pendingTasks.remove(task);
            }
        } catch (Exception ex) {
            logger.error(messages2[0], ex);
        }
    }

    /**
     * Exceptions from get, such as a cancelled or failed task, are logged and skipped, so every
     * future is still waited on.
     */
    private void awaitTransfers() {
        for (Future f : futures) {
            try {
                f.get();
            } catch (Exception ex) {
                logger.error(messages2[9], ex);
            }
        }
    }

    /**
     * Arms the timeout for a single receive; the receiving flag tells the post-loop branch whether
     * another read is already in progress.
     */
    private Message receiveResponse() {
        TimerService.getInstance().schedule(timeoutListener, SCENARIO_TIMEOUT);
        receiving = true;
        Message msg = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().cancel(timeoutListener);
        return msg;
    }

    /**
     * Priority drops by one unless it is already at the minimum: 5 becomes 4, while 1 stays 1
     * because 0 fails the check.
     */
    private ScenarioThread createWorker2() {
        ScenarioThread worker = new ScenarioThread(handler, runner, description, connection.getBTSId(), stopRequested,
                transferFilter);

        // decrease thread priority
        int priority = worker.getPriority() - 1;
        if (priority >= Thread.MIN_PRIORITY) {
            worker.setPriority(priority);
        }
        // Registered under scenarioId through a weak reference, so the map does not keep a
        // finished thread reachable.
        threads.put(scenarioId, new WeakReference<ScenarioThread>(worker));
        worker.start();
        return worker;
    }

    /**
     * A negative attempts value absorbs one timeout per call; otherwise the counter resets, error
     * 68 is reported and the scenario is stopped.
     */
    private void handleTimeout() {
        if (attempts < 0) {
            attempts++;

        } else {
            attempts = 0;
            handler.reportError(68);
            stop();
        }
    }

    /**
     * Each task receives the connection, the current scenarioId and pollTimeout, so it must be
     * created after createScenario.
     */
    protected FileTransferTask createTask(FileTransferListener listener,
                                          ScenarioThread worker,
                                          FileInfo info) {
        return new FileTransferTask(connection, info, worker, listener, scenarioId, pollTimeout);
    }

    @Override
    public boolean stop() {
        // A scenario that never started has nothing to stop.
        if (!started) {
            return true;
        }

        // responseExpected doubles as a guard that makes stop act only once per run.
        if (!responseExpected) {
            logger.debug(messages2[7]);
            responseExpected = true;
        } else {
            logger.debug(messages2[8]);
            return true;
        }

        if (connection == null || handler == null) {
            logger.debug(messages2[6]);
            return true;
        }

        // Finished tasks are dropped first; the cleaner runs only when no unfinished task remains.
        pendingTasks.removeIf(FileTransferTask::isDone);
        if (!pendingTasks.isEmpty()) {
            pendingTasks.stream().forEach(t -> t.cancel());
        } else {
            ScenarioCleaner.cleanScenario(connection, scenarioId, "");
        }

        // The pool is aborted before awaitReply, so no download is still running while the
        // scenario is torn down.
        abortExecutor();
        awaitReply();
        stopScenario();

        return true;
    }

    /**
     * One instance per task; it keeps its own progress counter and forwards errors and chunks to
     * the scenario handler.
     */
    private class ProgressListener extends AbstractFileTransferListener {

        private int callCount = 0;
        private static final int maxCallCount = 60;

        private static final String throttleMessage;

        // decodes the obfuscated log message
        static {
            // Each character is XORed with one of five keys, chosen by its index modulo 5.
            char[] chars = "".toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            throttleMessage = new String(chars).intern();
        }

        /**
         * Create new listener instance.
         * @param delegate delegate instance to invoke real actions
         */
        public ProgressListener(FileTransferListener delegate) {
            super(delegate);
        }

        @Override
        public void writeChunk(String fileName, long chunk) {
            // Chunks go to the outer handler, not to the delegate passed to the constructor.
            connection.sendToBTS(new StopMessage(scenarioId));
            handler.writeChunk(fileName, chunk);
        }

        @Override
        public void onProgress(String fileName, float progress) {
            resetTimer();
        }

        /**
         * The count rises to 61 on calls 1 to 61; call 62 finds it above 60, re-arms the timeout
         * and resets it, so the timer restarts once every 62 progress calls.
         */
        private void resetTimer() {
            if (callCount > maxCallCount) {
                TimerService.getInstance().cancel(timeoutListener);
                TimerService.getInstance().schedule(timeoutListener, SCENARIO_TIMEOUT);
                callCount = 0;
                logger.debug(throttleMessage);
                return;
            }
            callCount++;
        }

        @Override
        public void reportError(int code) {
            // The receive loop ends at its next check; code -1 also shuts the pool down at once
            // before the error is forwarded.
            aborted = true;
            if (code == -1) {
                abortExecutor();
            }
            handler.reportError(code);
        }
    }

    // decodes the obfuscated log messages
    static {
        // Builds the 11-entry message table once at class load; log calls use indexes 0 to 10.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] table = new String[11];
        for (int index = 0; index < encoded.length; index++) {
            table[index] = decode(encoded[index]);
        }
        messages2 = table;
    }

    /**
     * Returns a string of the same length in which each character is XORed with one of five keys,
     * chosen by its position modulo 5.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Has no initializer of its own; the static block above assigns it exactly once.
     */
    private static final String[] messages2;
}
