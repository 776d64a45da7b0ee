package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;

public class BtsScenarioTest implements Scenario {

	BtsConnection connection;

	ResultHandler resultHandler;

	Boolean continueOnError;

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            connection to BTS.
	 */
	public BtsScenarioTest(BtsConnection connection, ResultHandler resultHandler, Boolean continueOnError) {
		logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.continueOnError = continueOnError;
		this.resultHandler = resultHandler;
	}

	public BtsScenarioTest(BtsConnection connection, ResultHandler resultHandler, Boolean continueOnError,
			MessageTarget messageTarget) {
		this(connection, resultHandler, continueOnError);
		this.messageType = messageTarget;
	}

	boolean started = false;
	Logger logger;
	// Target of messages that should be sent with this scenario
	MessageTarget messageType = MessageTarget.BTS;

	static final int MAX_ATTEMPTS = 2;
	static final int RETRY_DELAY_MS = 10000;
	int failureCount = 0;

	private static final String[] MESSAGES = { decode(""), decode("") };

	/**
	 * Decodes an obfuscated message string.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 100;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Starts the scenario run. Fails if the scenario is already running.
	 */
	@Override
	public void start() {
		// Check if scenario is already running.
		if (started) {
			throw new IllegalStateException(MESSAGES[0]);
		}
		started = true;

		WorkerThread thread = new ScenarioWorker(this);
		thread.start();
	}

	/**
	 * Validates the scenario. No validation is needed here.
	 * 
	 * @return is validation ok
	 */
	public boolean validate() {
		logger.debug(MESSAGES[1]);
		return true;
	}

	/**
	 * The request runs to its end once sent; it cannot be stopped.
	 * 
	 * @return false
	 */
	@Override
	public boolean stop() {
		return false;
	}

	/**
	 * @return the messageType
	 */
	public MessageTarget getMessageType() {
		return messageType;
	}

	/**
	 * @param messageType
	 *            the messageType to set
	 */
	public void setMessageType(MessageTarget messageType) {
		this.messageType = messageType;
	}
}
