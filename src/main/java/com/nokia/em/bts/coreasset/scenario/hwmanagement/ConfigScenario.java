/*
 * Runs one configuration request against a BTS connection on a worker thread and reports the
 * outcome through a ResultHandler. start() sets running and hands the instance to
 * ConfigScenarioTask, whose execute() calls run(). run() then opens a scenario id, sends a
 * ConfigRequest built from parameters and origin, and waits for one reply. It maps that reply to
 * operationSucceeded or operationFailed, clears running and deletes the id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import org.apache.log4j.Logger;

/**
 * The class starts the operation, and the operation is supervised in the
 * run() -method, which will also notify the user about the 
 * result of the operation.
 */
public class ConfigScenario implements Scenario  
{

    /**
     * Constructor.
     * @param handler callback object for operation result
     * @param parameters the parameters
     */
    public ConfigScenario(BtsConnection conn,
						  ResultHandler handler, ConfigParams parameters) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = conn;
		this.handler = handler;
		this.parameters = parameters;
    }
    
    public ConfigScenario(BtsConnection conn, ResultHandler handler, ConfigParams parameters, 
            MessageTarget origin) {
        // The delegated constructor runs first, so this replaces the MessageTarget.BTS default
        // that origin gets from its field initializer.
        this(conn, handler, parameters);
        this.origin = origin;
    }
    

    /**
     * start
     *
     * Start the asynchronous operation.
     */
    @Override
    public void start() {
        // A second start() while running is set throws instead of launching another task for the
        // same instance.
        if (this.running) {
            throw new IllegalStateException(TEXTS[3]);
        }
		this.running = true;
		// The task thread calls run(); start() returns without waiting for the result.
		new ConfigScenarioTask(this).start();
    }


    /**
     * stop
     *
     * @return always true
     */
    @Override
    public boolean stop() {
		// Nothing is cancelled here; a task already started keeps waiting for its reply.
		return true;
    }


    /**
     * run
     *
     * Run the configuration operation synchronously, and notify the result.
     */
    protected Object run() {

        // don't wait for the result from hardware when in snapshot mode
        if(CoreAssetFactory.isSnapshotMode()) {
            this.logger.debug(TEXTS[0]);
            // No request is sent and no scenario id is created; this early return also skips the
            // reset of running below.
            this.handler.operationFailed(85);
            return true;
        }

		// The same id links the request, the receiveFromBTS call and the final deleteScenario.
		this.scenarioId = this.connection.createScenario();

        // Send request to BTS
        ConfigRequest req = new ConfigRequest(this.scenarioId, this.parameters, origin);

        this.connection.sendToBTS(req);
        Message res = connection.receiveFromBTS(this.scenarioId, 60000L);

        // An ErrorMessage carries both outcomes: isPositive() selects success, otherwise its own
        // error code is forwarded.
        if (res instanceof ErrorMessage) {
            ErrorMessage err = (ErrorMessage)res;

            if (err.isPositive()) {
                this.handler.operationSucceeded();
            } else {
                this.handler.operationFailed(err.getErrorCode());
            }

        } else if (res instanceof RejectMessage) {
            // Reject, null and unexpected replies get fixed codes (68, 87, 28) rather than a code
            // taken from the message.
            this.handler.operationFailed(68);

        } else if (res == null) {
            this.logger.error(TEXTS[1]);
            this.handler.operationFailed(87);
        } else {
            logger.error(TEXTS[2]);
            this.handler.operationFailed(28);
        }

		// running is cleared before the id is deleted, so a new start() is accepted while
		// deleteScenario is still in progress.
		this.running = false;

		this.connection.deleteScenario(this.scenarioId);

        return true;
    }


    private Logger logger;

    private BtsConnection connection;

    private ResultHandler handler;

    private int scenarioId;

    private ConfigParams parameters;
    /**
     * Package-private so ConfigScenarioTask can reset it in cleanup().
     */
    boolean running;
    private MessageTarget origin = MessageTarget.BTS;

    // Message texts, stored obfuscated and decoded at class load.
    private static final String[] TEXTS;

    static {
        String[] encoded = { "", "", "", "" };
        TEXTS = new String[encoded.length];
        // Each character is XORed with one of five keys picked by its position modulo 5, and the
        // result is interned; TEXTS keeps the order of encoded, which the indexes used in start()
        // and run() depend on.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            TEXTS[n] = new String(chars).intern();
        }
    }

    public MessageTarget getOrigin() {
        return origin;
    }

    public void setOrigin(MessageTarget origin) {
        // run() reads origin when it builds the ConfigRequest, so a change only affects runs that
        // start afterwards.
        this.origin = origin;
    }
}
