/*
 * Runs one hardware-management operation against the BTS and reports its outcome through an
 * ErrorReporter. start() allows only one run and hands this object to a new
 * HwManagementScenarioTask. execute() creates a scenario id on the connection, sends a start
 * message for the chosen operation and target, and waits up to 60000 ms for a reply. It then
 * deletes the scenario and turns the reply into a success report or a numeric error code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import org.apache.log4j.Logger;

/**
 * This scenario is used for simple create-use-delete type. <br/>
 * Only reports the result according to the received result from the BTS.
 */
public class HwManagementScenario implements Scenario {

	private Logger log = Logger.getLogger(getClass());
	
	private ErrorReporter.ErrorType operation;
	
	private BtsConnection connection;
	
	private ErrorReporter reporter; 
	
	private int scenarioId;
	
	/**
	 * Set once by start() and never cleared in this class, so an instance can be started only
	 * once.
	 */
	boolean started;
	
	/**
	 * The three-argument constructor keeps this default, so messages go to the BTS target unless
	 * another one is given.
	 */
	private MessageTarget targetType = MessageTarget.BTS; 
	
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}
	
	// Restores an encoded message text.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key depends on the character's position modulo 5, so a five-key pattern repeats
			// along the text; index 7, for example, uses the case 2 key.
			switch (i % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
	public HwManagementScenario(final BtsConnection handle, final ErrorReporter reporter, ErrorReporter.ErrorType operation) {
		this.connection = handle;
		this.reporter = reporter;
		this.operation = operation;
	}
	
	public HwManagementScenario(final BtsConnection handle, final ErrorReporter reporter, ErrorReporter.ErrorType operation,
			MessageTarget targetType) {
		this.connection = handle;
		this.reporter = reporter;
		this.operation = operation;
		this.targetType = targetType;
	}
	
	@Override
	public void start() {
		if(started) throw new IllegalStateException(strings[0]);
		started = true;
		new HwManagementScenarioTask(this).start();
	}


	@Override
	public boolean stop() {
		// Nothing to interrupt
		return true;
	}
	
	/**
	 * Always returns true; the outcome reaches callers only through the reporter.
	 */
	protected Object execute() {
		
		// In snapshot mode the scenario is not executed and error 85 is reported
		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(strings[1]);
			reporter.reportError(85);
			return true;
		}
		// Create the scenario
		
		scenarioId = connection.createScenario();
		final ScenarioStartMessage msg = new ScenarioStartMessage(scenarioId, operation, targetType);
		
		// Send the query
		
		connection.sendToBTS(msg);
		
		// Wait for the response
		
		final Message result = connection.receiveFromBTS(scenarioId, 60000L);
		
		// Deleting before the reply is examined releases the scenario id on every path, including
		// when no reply arrived.
		connection.deleteScenario(scenarioId);

		// Mapping: an ErrorMessage that reports success calls reportSuccess, and one that reports
		// failure passes on its own code. A RejectMessage gives 68, a null reply gives 87, and any
		// other message type gives 28.
		if (result instanceof ErrorMessage) {
			final ErrorMessage errItem = (ErrorMessage)result; 
			if(errItem.isSuccess()) {
				log.debug(strings[5]);
				reporter.reportSuccess();
			} else {
				log.debug(strings[2]);

				// This is a message with a return code
				
				reporter.reportError(errItem.getErrorCode());
			}
		
		} else if (result instanceof RejectMessage) {
			log.debug(strings[6]);
			// This was a reject message
			reporter.reportError(68);
			
		} else if (result == null) {
			log.error(strings[3]);
			
			reporter.reportError(87);
		} else { 
			log.error(strings[4]);
			// Unknown or system error 
			reporter.reportError(28);
		}
		
		return true;
	}

    public MessageTarget getTargetType() {
        return targetType;
    }

    /**
     * This only changes the sent message if it is called before execute() builds the
     * ScenarioStartMessage.
     */
    public void setTargetType(MessageTarget targetType) {
        this.targetType = targetType;
    }
	
}
