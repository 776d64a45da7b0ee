/*
 * Runs one configuration query against the base station: start marks the scenario busy and hands
 * this object to a new HwQueryTask, and execute performs the exchange. execute opens a scenario on
 * the connection, sends a ScenarioConfigMessage carrying the source type and the three flags, and
 * tells the waiter the request is out. It then waits for the reply under that scenario id and lets
 * the reply's type decide which single waiter outcome is reported. Afterwards the busy flag is
 * cleared and the scenario id deleted, while in snapshot mode no request is sent and the waiter is
 * failed with 85.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import org.apache.log4j.Logger;

public class HwQueryScenario implements Scenario {
    
    private Logger logger;

    private BtsConnection connection;

    private ScenarioWaiter waiter;

    private int scenarioId;

    /**
     * Forwarded unchanged into the ScenarioConfigMessage; all three stay false unless the
     * six-argument constructor is used.
     */
    private boolean configFlag;
    private boolean flagC;
    private boolean flagD;

    /**
     * Defaults to BTS; the three- and six-argument constructors replace it before any request can
     * be built.
     */
    private Message.MessageTarget sourceType = Message.MessageTarget.BTS;
    
    
    public HwQueryScenario(BtsConnection connection, ScenarioWaiter waiter) {
        this.logger = Logger.getLogger(this.getClass());
        
        this.connection = connection;
        this.waiter = waiter;
    }
    
    public HwQueryScenario(BtsConnection connection, ScenarioWaiter waiter, Message.MessageTarget sourceType) {
        this(connection, waiter);
        this.sourceType = sourceType;
    }

    public HwQueryScenario(BtsConnection connection, ScenarioWaiter waiter, Message.MessageTarget sourceType, boolean configFlag, boolean flagC, boolean flagD) {
        this(connection, waiter, sourceType);
        this.configFlag = configFlag;
        this.flagC = flagC;
        this.flagD = flagD;
    }
    
    /**
     * Set by start and cleared by execute once a reply has been handled, so a second start while a
     * query is in flight throws IllegalStateException.
     */
    boolean started;
    
    @Override
    public void start() {
        if (started) {
        	throw new IllegalStateException(encodedMessages[3]);
        }
        started = true;
        new HwQueryTask(this).start();
    }

    @Override
    public boolean stop() {
        return true;
    }
    
    protected Object execute() {
        // Snapshot mode returns before createScenario, so no scenario id is allocated and none is
        // deleted.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(encodedMessages[2]);
            waiter.failed(85);
            return true;
        }
    	
        // The id must exist before the request is built, because the request carries it and the
        // reply is matched to it.
        scenarioId = connection.createScenario();
        
        ScenarioConfigMessage request = new ScenarioConfigMessage(scenarioId, sourceType, configFlag, flagC, flagD);
        connection.sendToBTS(request);
        // Signalled after the send and before the blocking wait, so the waiter learns the request
        // is out even if no reply ever comes.
        waiter.requestSent();
        // Waits with a limit of 60000 for a reply addressed to this scenario id; null means
        // nothing arrived in that time.
        Message response = connection.receiveFromBTS(scenarioId, 60000L);
        // An ErrorMessage reports both outcomes: isSuccessful false with code 12 reaches
        // waiter.failed(12), while a successful one reaches succeeded.
        if (response instanceof ErrorMessage) {
            ErrorMessage e = (ErrorMessage) response;
            if (!e.isSuccessful()) {
                waiter.failed(e.getErrorCode());
            } else {
                waiter.succeeded();
            }
        } else if (response instanceof RejectMessage) {
            waiter.failed(68);
        } else if (response != null) {
            logger.error(encodedMessages[1]);
            waiter.failed(28);
        } else {
            logger.error(encodedMessages[0]);
            waiter.failed(87);
        }
        
        started = false;
        connection.deleteScenario(scenarioId);
        
        return true;
    }

    private static final String[] encodedMessages;

    static {
    	String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        encodedMessages = decoded;
    }

    // Reverses the XOR obfuscation of a message text.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 59;
                break;
            case 1:
                key = 53;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 17;
                break;
            default:
                key = 43;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
