/*
 * Runs one hardware management exchange with the BTS on a worker thread. start marks the scenario
 * running and launches a task whose execute opens a scenario id, sends a request carrying the
 * label and target, then reads replies until an event flagged last, a reject, or a missing or
 * unexpected reply. Events go to the callback's onEvent and other outcomes to onStatus as a status
 * code. The task's cleanup deletes the scenario id and clears running. In snapshot mode nothing is
 * sent and only a status is reported.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.HwManagementEvent;
import com.nokia.em.bts.rp.master.message.HwManagementRequest;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class HardwareManagementScenario implements Scenario {
    private Logger logger = Logger.getLogger(getClass());

    BtsConnection connection;

    private HwNameParams callback;

    private String label;

    boolean running = false;

    int scenarioId;

    /**
     * Defaults to TRS unless the four-argument constructor or setMode changes it; execute reads it
     * once when building the request, so a later setMode does not affect a request already sent.
     */
    private MessageTarget mode = MessageTarget.TRS;

    /** XOR key of the encoded texts. */
    private static final int[] TEXT_KEY = { 89, 65, 14, 28, 37 };

    private static final String[] TEXTS = {
            decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY),
            decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY) };

    /**
     * Decodes a text that is stored XOR-encoded with a five-value key.
     */
    private static String decode(String text, int[] key) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        return new String(chars).intern();
    }

    public HardwareManagementScenario(BtsConnection connection, HwNameParams callback, String label) {
        this.connection = connection;
        this.callback = callback;
        this.label = label;
    }

    public HardwareManagementScenario(BtsConnection connection, HwNameParams callback, String label,
            MessageTarget mode) {
        this(connection, callback, label);
        this.mode = mode;
    }

    @Override
    public void start() {
        if (running) {
            // A second start while running is refused, since both runs would share the single
            // scenarioId field.
            throw new IllegalStateException(TEXTS[3]);
        }
        running = true;
        new HardwareManagementScenarioTask().start();
    }

    protected Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(TEXTS[7]);
            callback.onStatus(85);
            return true;
        }

        scenarioId = connection.createScenario();

        connection.sendToBTS(new HwManagementRequest(scenarioId, label, mode));

        boolean isDone = false;
        // A reply may arrive as several events delivered one by one; the loop ends on the event
        // whose isLast is true, and each wait may take up to 60000 ms, so a long stream of events
        // has no overall limit.
        while (!isDone) {
            // FIXME : what timeoutMs value ???
            Message response = connection.receiveFromBTS(scenarioId, 60000);
            if (response instanceof HwManagementEvent) {
                HwManagementEvent event = (HwManagementEvent) response;
                isDone = event.isLast();
                logger.debug(TEXTS[5]);
                callback.onEvent(event);
            } else if (response instanceof RejectMessage) {
                logger.debug(TEXTS[4]);
                callback.onStatus(68);
                isDone = true;
            } else {
                // no response or an unexpected one
                logger.debug(TEXTS[6]);
                callback.onStatus(28);
                isDone = true;
            }
        }
        return true;
    }

    @Override
    public boolean stop() {
        logger.debug(TEXTS[2]);
        // stop clears running at once, even while the task may still be waiting; cleanup clears it
        // again when the task ends.
        if (connection != null) {
            logger.debug(TEXTS[0]);
            // finish the scenario
            connection.interruptScenario(scenarioId);
        }
        running = false;
        logger.debug(TEXTS[1]);
        return true;
    }

    class HardwareManagementScenarioTask extends WorkerThread {
        protected Object execute() {
            // Delegates to the outer execute, so this thread adds only the cleanup step.
            return HardwareManagementScenario.this.execute();
        }
        @Override
        protected void cleanup() {
            // Delete scenario from BtsConnection
            connection.deleteScenario(scenarioId);
            running = false;
        }
    }
    public MessageTarget getMode() {
        return mode;
    }

    /**
     * Set the interface of message to use
     * 
     * @param mode
     *            the interface
     */
    public void setMode(MessageTarget mode) {
        this.mode = mode;
    }

}
