/*
 * Runs an SFP data monitoring scenario over a BTS connection and reports outcomes to an
 * SfpMonitoring listener. start and stop return at once and hand their work to worker threads.
 * setup creates a scenario id, subscribes this object for notifications and runs the start
 * exchange, while cancelScenario sends a status request and tears the scenario down on success.
 * While subscribed, XmlNodeMessage notifications are turned into ConfigurationBase objects and
 * passed to the listener. The active flag is shared between the caller and worker threads, and the
 * static instanceCount and CoreAssetFactory.recordingEnabled are read and changed across
 * instances.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SfpMonitoringStartMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.XmlNodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpDataMonitoringScenario implements Scenario, BtsNotificationListener {
    private BtsConnection connection;
    private SfpMonitoring listener;
    private Logger log;
    private boolean active;
    private int scenarioId;
    /**
     * Shared by all instances; start increments it only while CoreAssetFactory.recordingEnabled is
     * true, and the constructor reads it.
     */
    public static int instanceCount = 0;
    private MessageTarget sourceType;
    /**
     * Decoded once in the static block; index 1 is the exception message in start and index 0 its
     * debug log line.
     */
    private static final String[] messages;

    static {
        String[] table = new String[2];
        table[0] = decode("");
        table[1] = decode("");
        messages = table;
    }

    // Strings are stored XOR-encoded with a five-byte key; this restores one.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public SfpDataMonitoringScenario(BtsConnection connection, SfpMonitoring listener) {
        // sourceType defaults to BTS; the three-argument constructor overrides it after this one
        // runs.
        this.sourceType = MessageTarget.BTS;

        this.connection = connection;
        this.listener = listener;
        this.log = Logger.getLogger(this.getClass());
        this.active = false;
        // Once instanceCount is nonzero, each new instance flips the global recordingEnabled flag,
        // so two later constructions restore its earlier value.
        if (instanceCount != 0) {
            CoreAssetFactory.recordingEnabled = !CoreAssetFactory.recordingEnabled;
        }
    }

    public SfpDataMonitoringScenario(BtsConnection connection, SfpMonitoring listener, MessageTarget sourceType) {
        this(connection, listener);
        this.sourceType = sourceType;
    }

    @Override
    public void start() {
        // Starting an instance that is still active throws IllegalStateException.
        if (this.isActive()) {
            throw new IllegalStateException(messages[1]);
        }
        // In snapshot mode the listener gets failure code 85 and the instance stays inactive, so
        // start may be called again later.
        if (CoreAssetFactory.isSnapshotMode()) {
            this.log.debug(messages[0]);
            this.listener.startFailed(85);
            return;
        }
        // Marking the instance active before launching the worker means a second start call made
        // while the worker runs is rejected.
        this.setActive(true);
        WorkerThread worker = new StartWorker(this);
        worker.start();
        if (CoreAssetFactory.recordingEnabled) {
            ++instanceCount;
        }
    }

    public void stopListening() {
        this.connection.unsubscribeNotification(this);
    }

    @Override
    public boolean stop() {
        // Returns true without waiting; the result of the cancellation reaches the listener from
        // the worker thread.
        WorkerThread stopWorker = new StopWorker(this);
        stopWorker.start();
        return true;
    }

    protected void setup() {
        this.scenarioId = this.connection.createScenario();
        // The subscription is in place before the start request goes out, so notifications sent
        // right after it have a receiver.
        this.connection.subscribeNotification(this);
        this.runScenario();
    }

    private void runScenario() {
        SfpMonitoringStartMessage startMessage = new SfpMonitoringStartMessage(this.scenarioId, this.sourceType);
        this.connection.sendToBTS(startMessage);
        // Waits up to 60000 ms (60 s) for the reply under this scenario id.
        Message m = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        // A reject gives code 68, an unsuccessful ErrorMessage passes its own code, any other
        // message gives 28, and a null reply reports nothing; only a successful ErrorMessage
        // returns early and leaves the scenario subscribed and active.
        if (m instanceof RejectMessage) {
            this.listener.startFailed(68);
        } else if (m instanceof ErrorMessage) {
            ErrorMessage errMsg = (ErrorMessage)m;
            if (errMsg.isSuccess()) {
                this.listener.started();
                return;
            }
            this.listener.startFailed(errMsg.getErrorCode());
        } else if (m != null) {
            this.listener.startFailed(28);
        }
        // Every path except success reaches this cleanup: unsubscribe, delete the scenario, then
        // mark the instance inactive so start can run again.
        this.connection.unsubscribeNotification(this);
        this.connection.deleteScenario(this.scenarioId);
        this.setActive(false);
    }

    final void cancelScenario() {
        this.connection.clearPreviousResponse(this.scenarioId);
        // A StatusMessage carrying the scenario id serves as the cancel request; its reply is read
        // with the same 60 s limit.
        StatusMessage status = new StatusMessage(this.scenarioId, this.sourceType);
        this.connection.sendToBTS(status);
        Message m = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        if (m instanceof ErrorMessage) {
            ErrorMessage errMsg = (ErrorMessage)m;
            // Only a successful reply tears the scenario down; on a reject (68), an error code,
            // any other message (28) or null, the scenario stays active and subscribed.
            if (errMsg.isSuccess()) {
                this.listener.cancelled();
                this.setActive(false);
                this.connection.unsubscribeNotification(this);
                this.connection.deleteScenario(this.scenarioId);
                return;
            }
            this.listener.cancelFailed(errMsg.getErrorCode());
        } else if (m instanceof RejectMessage) {
            this.listener.cancelFailed(68);
        } else if (m != null) {
            this.listener.cancelFailed(28);
        }
    }

    public void btsNotificationReceived(Message message) {
        // Other notification types are ignored.
        if (message instanceof XmlNodeMessage) {
            Node node = ((XmlNodeMessage)message).getNode();
            ConfigurationBase configBase = new ConfigurationBase(node);
            this.listener.dataReceived(configBase);
        }
    }

    private synchronized void setActive(boolean active) {
        this.active = active;
    }

    private synchronized boolean isActive() {
        return this.active;
    }
}
