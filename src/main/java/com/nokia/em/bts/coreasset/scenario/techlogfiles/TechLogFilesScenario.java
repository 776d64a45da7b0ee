/*
 * Runs a technical log file collection against a BTS connection and tears it down. The
 * constructors store the connection, transfer listener, source and target paths, optional file
 * list and message target, and build a guard-timer callback that reports failure and calls stop().
 * start() can succeed only once per instance and hands this object to a TechLogCollector with an
 * empty list. stop() cancels the transfer, optionally answers the BTS, interrupts and deletes the
 * scenario by id, notifies the listener, stops and joins the tracked scenario thread and removes
 * the timer callback; the running flag keeps this from happening twice.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogResponseMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements Technical Log Files collection scenario.
 */
public class TechLogFilesScenario implements Scenario {

    ScenarioType scenario;
    boolean started = false;
    boolean stopped = false;
    boolean ready = true;
    boolean active = true;

    FileTransferListener fileTransfer;
    BtsConnection connection;
    FileTransfer transfer;
    /**
     * Maps scenario id to a WeakReference of its ScenarioThread; the synchronized wrapper makes
     * single get and remove calls thread-safe, and int ids are autoboxed, so keys must be Integer
     * for lookups to match.
     */
    Map scenarioRefs = Collections.synchronizedMap(new HashMap());

    List<String> files;
    String sourcePath;
    String targetPath;

    /**
     * Read by the timer callback: a negative value lets an expiry be absorbed instead of failing
     * the scenario.
     */
    int retryCount = 0;
    int scenarioId;
    boolean paused = false;

    private static final int TIMEOUT_MS = 650000;
    private static final int RETRY_LIMIT = 1;
    private static final String EMPTY_NAME = "";
    private static final String EMPTY_VALUE = "";

    /**
     * Callback of the guard timer; reports a failure and stops the scenario
     * when the timer expires.
     */
    ActionListener timerListener = null;

    /**
     * Reset to false by start() and set true by stop() on its first full pass, after which stop()
     * returns early.
     */
    boolean running;
    Logger logger;

    /**
     * When true, stop() sends a TechLogResponseMessage to the BTS, but only while ready is false.
     */
    private boolean responseExpected = false;

    boolean enabled = true;

    private MessageTarget target = MessageTarget.BTS;

    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    /**
     * @param sourcePath
     *            file source path in the BTS
     * @param targetPath
     *            file target path
     */
    public TechLogFilesScenario(BtsConnection connection, ScenarioType scenario,
            FileTransferListener fileTransfer, String sourcePath, String targetPath, boolean startPaused,
            boolean responseExpected) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransfer = fileTransfer;
        this.scenario = scenario;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.paused = startPaused;
        this.responseExpected = responseExpected;

        timerListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Example: with retryCount at -1 and mode 0, the first expiry raises it to 0 and
                // returns; the next expiry resets to 0, reports failure 68 and stops.
                if (retryCount < 0) {
                    retryCount++;
                    if (TechLogSettings.mode == 0) {
                        return;
                    }
                }
                // Any non-absorbed expiry clears the counter before failing, so a later run starts
                // from 0.
                retryCount = 0;
                fileTransfer.transferFailed(68);
                stop();
            }
        };

        // This is a static flag, so a nonzero mode turns recording on for everything using
        // CoreAssetFactory, and nothing here turns it back off.
        if (TechLogSettings.mode != 0) {
            CoreAssetFactory.recordingEnabled = true;
        }
    }

    /**
     * Performs as the other constructor, but client is able to set the target
     * of the messages.
     */
    public TechLogFilesScenario(BtsConnection connection, ScenarioType scenario,
            FileTransferListener fileTransfer, String sourcePath, String targetPath, boolean startPaused,
            boolean responseExpected, MessageTarget target) {

        this(connection, scenario, fileTransfer, sourcePath, targetPath, startPaused, responseExpected);
        // Overrides the BTS default set by the field initializer after the delegated constructor
        // has run.
        this.target = target;

    }

    /**
     * Creates an instance with a list of files.
     */
    public TechLogFilesScenario(BtsConnection connection, ScenarioType scenario,
            FileTransferListener fileTransfer, String sourcePath, String targetPath, boolean startPaused,
            List<String> files, boolean responseExpected) {
        this(connection, scenario, fileTransfer, sourcePath, targetPath, startPaused, responseExpected);
        // Only the list-taking constructors set files; the others leave it null.
        this.files = files;
    }

    /**
     * Creates an instance with a list of files and a message target.
     */
    public TechLogFilesScenario(BtsConnection connection, ScenarioType scenario,
            FileTransferListener fileTransfer, String sourcePath, String targetPath, boolean startPaused,
            List<String> files, boolean responseExpected, MessageTarget target) {

        this(connection, scenario, fileTransfer, sourcePath, targetPath, startPaused, files, responseExpected);

        this.target = target;

    }

    @Override
    public void start() {
        // started is never cleared, not even by stop(), so any second call throws.
        if (started)
            throw new IllegalStateException(STRINGS[0]);
        started = true;
        active = true;
        ready = true;
        stopped = false;
        running = false;
        // The collector receives this instance, sharing all its package-private state, plus a
        // fresh empty list.
        new TechLogCollector(this, new LinkedList<>()).start();

    }

    /**
     * Stops the scenario, cancels the transfer and releases the scenario
     * threads.
     */
    @Override
    public boolean stop() {
        // Makes repeated calls harmless: after one full pass the later calls only log and return
        // true.
        if (running) {
            logger.debug(STRINGS[2]);
            return true;
        }
        logger.debug(STRINGS[5]);
        // In snapshot mode the method returns before running is set, so each call ends here
        // without cleanup.
        if (CoreAssetFactory.isSnapshotMode()) {
            return true;
        }
        running = true;
        if (connection != null && fileTransfer != null) {
            try {
                // Failures from cancel are only logged at debug level so that the BTS-side cleanup
                // below still runs.
                transfer.cancel();
            } catch (Exception e) {
                logger.debug(STRINGS[3], e);
            }
            // 10. send cancel to BTS
            int id = getScenarioId();
            if (this.responseExpected) {
                if (ready == false)
                    connection.sendToBTS(new TechLogResponseMessage(id));
            }
            // The scenario is interrupted before it is deleted on the connection.
            connection.interruptScenario(id);
            connection.deleteScenario(id);

            fileTransfer.transferCancelled();
            // stop the scenario thread and clean up
            WeakReference reference = (WeakReference) scenarioRefs.get(id);
            if (reference != null) {
                ScenarioThread thread = (ScenarioThread) reference.get();
                if (thread != null) {
                    // Passing true makes stopAndRemove call setSendInterrupt(true) on the thread.
                    stopAndRemove(thread, true, id);
                }
            }
            if (timerListener != null) {
                // Detaches the guard-timer callback so it cannot fire and call stop() again.
                TimerService.getInstance().removeTimerListener(timerListener);
                if (TechLogSettings.mode != 0) {
                    logger.debug(STRINGS[2]);
                }
            }

        } else {
            // Reached when the connection or listener is null; running stays true, so later calls
            // return early.
            logger.debug(STRINGS[4]);
        }
        return true;
    }

    /**
     * Set scenario ID
     */
    private void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    /**
     * Get scenario ID
     * 
     * @return Scenario ID.
     */
    private int getScenarioId() {
        // The id used in stop() for the response message, the connection calls and the
        // scenarioRefs lookup; it is 0 until set.
        return scenarioId;
    }

    /**
     * Stops the given scenario thread, waits for it to end and removes its
     * reference.
     */
    final void stopAndRemove(ScenarioThread thread, boolean stop, int scenarioId) {
        try {
            if (thread != null) {
                // requestStop is sent only to a thread that has not yet stopped, but the interrupt
                // setting is applied either way.
                if (!thread.isStopped()) {
                    thread.requestStop();
                }
                thread.setSendInterrupt(stop);
                // wait stopping of thread
                thread.join();
            }
        } catch (InterruptedException e) {
            logger.debug(STRINGS[1], e);
        }
        // The entry is removed even when the thread is null or the join was interrupted.
        scenarioRefs.remove(scenarioId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public MessageTarget getTarget() {
        return target;
    }

    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    /**
     * Reverses the XOR encoding of the constant strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by position modulo 5, and applying the same key
            // again restores each char.
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal decoded strings share a single instance.
        return new String(chars).intern();
    }

}
