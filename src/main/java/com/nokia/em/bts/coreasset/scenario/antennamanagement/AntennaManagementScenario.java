/*
 * Sends one antenna configuration request over a base station connection and reports the outcome
 * to a listener. The constructor maps a numeric state to one of the stored texts and fixes the
 * antenna index, tilt and target. start checks that the scenario has not already started and that
 * the state is one of two accepted texts, then marks it started and hands itself to a Starter.
 * execute opens a scenario on the connection, sends the message, waits for the reply tied to that
 * scenario id and turns the reply type into onSuccess or an onError code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigureAntennaMessage;
import com.nokia.em.bts.coreasset.message.FlagSettingMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import org.apache.log4j.Logger;

public class AntennaManagementScenario implements Scenario {
    // declared constants; not read in this class
    private static final String CONSTANT_TEXT;
    private static final String OTHER_CONSTANT_TEXT;
    private static final String[] STRINGS;
    static {
        CONSTANT_TEXT = decode("");
        OTHER_CONSTANT_TEXT = decode("");
        // Entries are read by position throughout the class, so inserting or reordering them
        // changes which text each index lookup returns.
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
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
    }

    /**
     * Reverses the XOR masking applied to the stored texts.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key cycles through five values by position; for example, index 7 gives 7 % 5 = 2
            // and so key 95.
            switch (index % 5) {
            case 0:
                key = 24;
                break;
            case 1:
                key = 79;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 28;
                break;
            default:
                key = 84;
            }
            // XOR with the same key is its own inverse, so applying this loop to a masked text
            // restores the plain text.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning returns the canonical instance, so equal decoded texts share one object.
        return new String(chars).intern();
    }

    BtsConnection connection;
    int scenarioId;
    private AntennaConfig listener;
    private int antennaIndex;
    private String antennaState;
    private float tilt;
    boolean started;
    private MessageTarget target;
    private Logger logger;
    public AntennaManagementScenario(BtsConnection connection, AntennaConfig listener, int antennaIndex, int state, float tilt) {
        // Default state text, kept when the state argument is neither 0 nor 1.
        this.antennaState = STRINGS[12];
        this.started = false;
        this.target = MessageTarget.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;
        this.antennaIndex = antennaIndex;
        if (state == 1) {
            this.antennaState = STRINGS[13];
        }

        if (state == 0) {
            this.antennaState = STRINGS[11];
        }

        this.tilt = tilt;
    }

    public AntennaManagementScenario(BtsConnection connection, AntennaConfig listener, int antennaIndex, int state, float tilt, MessageTarget target) {
        // Chaining first sets the target to BTS, and the line below then overrides it.
        this(connection, listener, antennaIndex, state, tilt);
        this.target = target;
    }

    protected Object execute() {
        // In snapshot mode nothing is sent; the listener gets error 85, and this is the only path
        // that returns true.
        if (CoreAssetFactory.isSnapshotMode()) {
            this.logger.debug(STRINGS[1]);
            this.listener.onError(85);
            return true;
        }
        // The id from createScenario tags both the outgoing message and the reply lookup, so it
        // must be obtained before the message is built.
        this.scenarioId = this.connection.createScenario();
        ConfigureAntennaMessage configureAntennaMessage = new ConfigureAntennaMessage(this.scenarioId, this.antennaIndex, this.antennaState, this.tilt, this.target);
        this.connection.sendToBTS(configureAntennaMessage);
        Message message = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        if (message instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage)message;
            // An ErrorMessage carries both outcomes: a failure forwards its own code to the
            // listener, while success calls onSuccess.
            if (!errorMessage.isSuccess()) {
                this.logger.debug(STRINGS[4] + errorMessage.getErrorCode());
                this.listener.onError(errorMessage.getErrorCode());
                return false;
            }
            this.logger.debug(STRINGS[5]);
            this.listener.onSuccess();
            return false;
        }
        if (message instanceof FlagSettingMessage) {
            this.logger.debug(STRINGS[2]);
            this.listener.onError(40);
            return false;
        }
        if (message instanceof RejectMessage) {
            this.logger.debug(STRINGS[0]);
            this.listener.onError(68);
            return false;
        }
        // Any reply type not matched above ends in error code 28.
        this.logger.debug(STRINGS[3]);
        this.listener.onError(28);
        return false;
    }

    @Override
    public void start() {
        if (this.started) {
            throw new IllegalStateException(STRINGS[10]);
        } else {
            // Only two of the stored state texts are accepted; any other state is logged and
            // rejected before started is set, so started stays false.
            if (!STRINGS[9].equals(this.antennaState) && !STRINGS[8].equals(this.antennaState)) {
                this.logger.warn(STRINGS[6]);
                throw new IllegalStateException(STRINGS[7]);
            } else {
                this.started = true;
                new Starter(this).start();
            }
        }
    }

    @Override
    public boolean stop() {
        // Always reports success without stopping anything.
        return true;
    }

    public MessageTarget getTarget() {
        return this.target;
    }

    public void setTarget(MessageTarget target) {
        this.target = target;
    }
}
