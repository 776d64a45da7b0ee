/*
 * Shared state and helpers for tech log file scenarios: the BTS connection, the FileReceiver that
 * takes the data, a scenario id, and a registry of ScenarioThread objects by id. Threads
 * coordinate through the lock monitor: awaitReply either does a blocking receive or waits on lock,
 * and onMessage or a finished receive wakes one waiter. stopScenario tears down in a fixed order,
 * BTS side first, then the receiver, the registered thread and the timeout timer. Subclasses
 * supply createWorker and stop.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Abstract class that implements common code for different techlogfile scenarios.
 */
public abstract class AbstractTechLogFileScenario implements Scenario {

    /**
     * BTS Connection for this scenario.
     */
    protected BtsConnection connection;

    /**
     * Handler that receives filefragments etc.
     */
    protected FileReceiver handler;

    /**
     * The Runner class that is running this scenario.
     */
    protected ScenarioType runner;

    /**
     * Id of this scenario.
     */
    protected int scenarioId;

    /**
     * Logger for this class.
     */
    protected Logger logger;
    /**
     * Monitor for the reply handshake: notified by onMessage and by awaitReply after its receive,
     * and waited on in awaitReply.
     */
    protected Object lock = new Object();

    /**
     * True if this scenario is already started.
     */
    protected boolean started = false;

    /**
     * True when the scenario is stopped.
     */
    protected boolean stopRequested;

    /**
     * Description of the scenario.
     */
    protected String description;


    /**
     * How long OSS waits between receiving messages from BTS
     */
    protected static final int SCENARIO_TIMEOUT = 650000;
    /**
     * Timer listener that stopScenario removes from TimerService; null until a subclass sets one.
     */
    protected ActionListener timeoutListener;

    /**
     * Number of times scenario is attempted.
     */
    protected int attempts;

    /**
     * How many times scenario is retried before it is terminated.
     */
    protected static final int RETRY_LIMIT = 1;

    /**
     * Timeout for waiting ResponseMessage that causes new request to be sent.
     */
    protected static final int WAIT_TIMEOUT = 30000;
    /**
     * Removed from TimerService at the start of each awaitReply, so a pending wait timer is
     * dropped once a reply is awaited.
     */
    protected ActionListener waitTimeoutListener;

    /**
     * True while receiving from BTS is in progress.
     */
    protected boolean receiving;

    /**
     * Poll timeout of the scenario.
     */
    protected int pollTimeout = 10000;


    /**
     * Timeout for waiting thread shutdown.
     */
    protected static final int SHUTDOWN_TIMEOUT = 120000;
    /**
     * Maps a scenario id (Integer) to a WeakReference of a ScenarioThread, as stopScenario reads
     * it; wrapped with Collections.synchronizedMap, so each single get, put or remove is atomic.
     */
    protected Map threads;
    /**
     * BTS by default, set in the constructor.
     */
    protected Message.MessageTarget nodeType;

    protected List<String> logFiles;

    /**
     * Name of the files that will be received.
     */
    protected String logFileName;

    /**
     * Do I expect response from the next request.
     */
    protected boolean responseExpected;

    /**
     * Shared by all instances; awaitReply returns right after its own receive when this is 0,
     * instead of also waiting on lock.
     */
    public static int activeCount;

    /**
     * Log and exception texts by index: 0 interrupted join, 1 null message in processMessage, 2
     * and 5 suffixes after a class name, 3 reject, 4 and 7 prefixes before a class name, 6 null in
     * onMessage, 8 interrupted wait, 9 repeated start.
     */
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        // Same scheme as in the fetch scenario but with other keys: each char is XORed with one of
        // five keys picked by index mod 5, so index 6 uses key 65 from case 1; the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new <code>AbstractTechLogFileScenario</code> instance.
     */
    public AbstractTechLogFileScenario() {
        attempts = 0;
        nodeType = Message.MessageTarget.BTS;
        timeoutListener = null;
        waitTimeoutListener = null;
        threads = Collections.synchronizedMap(new HashMap());
    }

    /**
     * This method starts this scenario in new thread.
     *
     * @throws IllegalStateException if already started
     */
    @Override
    public void start() throws IllegalStateException {
        if (started) {
            throw new IllegalStateException(MESSAGES[9]);
        }
        // Hands this scenario to a StarterTask; nothing else is set up here.
        StarterTask task = new StarterTask(this);
        task.start();
    }

    /**
     * Returns new WorkerThread that does the work for this scenario.
     *
     * @return new WorkerThread instance.
     */
    protected abstract Object createWorker();

    /**
     * Sets the poll timeout in scenario.
     *
     * @param timeout new poll timeout
     */
    protected void setPollTimeout(int timeout) {
        // No range check; any int, including 0 or a negative value, is stored.
        pollTimeout = timeout;
    }

    /**
     * Stops this scenario: ends its file transfers and its scenario on the BTS.
     *
     * @return true when stopped
     */
    @Override
    public abstract boolean stop();

    /**
     * Stops given <code>ScenarioThread</code>.
     *
     * @param thread ScenarioThread that is stopped.
     * @param sendInterrupt true if interrupt is sent to thread
     * @param id scenarioId of the thread.
     */
    protected void stopThread(final ScenarioThread thread, final boolean sendInterrupt, final int id) {
        try {
            if (thread != null) {
                // requestStop is skipped for a thread that is already stopped, but the interrupt
                // flag is set and the join done either way.
                if (thread.isStopped() == false) {
                    thread.requestStop();
                }
                thread.setSendInterrupt(sendInterrupt);
                // join() without an argument waits with no time limit, so the caller blocks until
                // the thread ends; SHUTDOWN_TIMEOUT does not bound this wait.
                thread.join();
            }
        }
        catch (InterruptedException e) {
            // An interrupted join is only logged; the registry entry is still removed below.
            logger.debug(MESSAGES[0], e);
        }
        // Runs even for a null thread, so the id's entry is always cleared.
        threads.remove(Integer.valueOf(id));
    }

    /**
     * Handles the message.
     *
     * @param msg Message that is handled
     * @return true if message was handled
     */
    protected boolean onMessage(final Message msg) {
        // A null message returns false without reporting an error to the handler.
        if (msg == null) {
            logger.debug(MESSAGES[6]);
            return false;
        }
        else if (msg instanceof ErrorMessage && responseExpected) {
            // An ErrorMessage counts only while responseExpected is true; it wakes one thread
            // waiting in awaitReply.
            synchronized (lock) {
                lock.notify();
            }
            return true;
        }
        else {
            // Reached for any other non-null message, including an ErrorMessage that arrives while
            // responseExpected is false; the handler gets 28.
            handler.reportError(28);
            logger.error(MESSAGES[7] + msg.getClass() + MESSAGES[5]);
            return false;
        }
    }

    /**
     * Waits for the next message from BTS. Starts receiving if no receive is
     * in progress, otherwise waits until the ongoing receive completes or the
     * wait timeout expires.
     */
    protected void awaitReply() {
        //Stop timer for waiting for reply
        if (waitTimeoutListener != null) {
            // Cancels the pending wait timer before the new wait starts.
            TimerService.getInstance().removeListener(waitTimeoutListener);
        }
        // A caller that finds receiving false does the receive itself; one that finds it true goes
        // straight to the wait below and is woken by that receive's notify or after WAIT_TIMEOUT.
        if (!receiving) {
            //Start receiving
            receiving = true;
            // Blocks up to WAIT_TIMEOUT, 30 s, for the next message of this scenario.
            connection.receiveFromBTS(scenarioId, WAIT_TIMEOUT);
            synchronized (lock) {
                lock.notify();
            }
            receiving = false;
            // With activeCount at 0 the receiver returns at once; otherwise it also waits, up to
            // 30 s more, for a notify such as the one from onMessage.
            if (activeCount == 0) {
                return;
            }
        }
        synchronized (lock) {
            try {
                // Returns on a notify or after 30 s; any exception, including
                // InterruptedException, is only logged.
                lock.wait(WAIT_TIMEOUT);
            }
            catch (Exception e) {
                logger.debug(MESSAGES[8], e);
            }
        }
    }

    /**
     * Stops the scenario.
     */
    protected void stopScenario() {
        // The BTS scenario is interrupted and deleted before the receiver and the thread are
        // stopped.
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        handler.stopReceiving();

        // The registry holds weak references, so the thread may already be gone; then nothing is
        // joined and the id's entry stays.
        WeakReference ref = (WeakReference) threads.get(Integer.valueOf(scenarioId));
        if (ref != null) {
            ScenarioThread thread = (ScenarioThread) ref.get();
            if (thread != null) {
                // sendInterrupt is false because the BTS scenario was already interrupted above.
                stopThread(thread, false, scenarioId);
            }
        }

        //Remove TimeoutListener for timeout-timer
        if (timeoutListener != null) {
            TimerService.getInstance().removeListener(timeoutListener);
        }
    }

    /**
     * Processes the received message and handles error situations.
     *
     * @param msg Message to be processed.
     */
    protected void processMessage(final Message msg) {
        // A null message is only logged; no error is reported to the handler.
        if (msg == null) {
            logger.debug(MESSAGES[1]);
        }
        else if (msg instanceof RejectMessage) {
            // A RejectMessage maps to 68; every other non-null message, ErrorMessage included,
            // maps to 28.
            handler.reportError(68);
            logger.debug(MESSAGES[3]);
        }
        else {
            handler.reportError(28);
            logger.debug(MESSAGES[4] + msg.getClass() + MESSAGES[2]);
        }
    }
}
