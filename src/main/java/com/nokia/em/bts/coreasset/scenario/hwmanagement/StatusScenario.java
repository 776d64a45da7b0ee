package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwConfigMessage;
import com.nokia.em.bts.coreasset.message.HwConfigRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class StatusScenario implements Scenario {
	
    /**
     * log4j logger
     */
    private Logger logger = Logger.getLogger(getClass());

	/**
	 * Response timeout in ms.
	 */
	public static final int RESPONSE_TIMEOUT_MS = 10000;

	/* Connection to communicate with the BTS. */
	private BtsConnection connection;
	
	/**
	 * Status listener.
	 */		
	private HwStatusParams listener;
	
	/**
	 * Message Scenario unique id
	 */	
	private int scenarioId;


	/**
	 * Determines if the scenario is running.
	 */	
	boolean running;

	/** XOR key of the encoded texts. */
	private static final int[] TEXT_KEY = { 41, 67, 116, 26, 60 };

	private static final String[] TEXTS = {
			decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY) };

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


	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            the connection.
	 * @param listener
	 *            the status listener.
	 */	
	public StatusScenario(
			final BtsConnection connection,
			final HwStatusParams listener) {
		this.connection = connection;
		this.listener = listener;
	}
	
	
	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(TEXTS[0]);
		}

		running = true;

		// create and start task for status scenario
		new StatusScenarioTask().start();
	}


	@Override
	public boolean stop() {
		return true;
	}


	/** 
	 * Thread based status scenario task. 
	 */
	class StatusScenarioTask extends WorkerThread {
		protected Object execute() {

			return StatusScenario.this.execute();
		}

		@Override
		protected void cleanup() {
			running = false;
		}
	}


	protected Object execute() {
		Message response;
				
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(TEXTS[2]);
			listener.onStatus(85);
			return true;
		}
		
		// Create a new scenario
		scenarioId = connection.createScenario();

        // Create a HwConfig message
        HwConfigRequest message = new HwConfigRequest(scenarioId);

		// Send the request to the BTS
		connection.sendToBTS(message);
		
		// Wait for the response
		response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
		if (response instanceof HwConfigMessage) {
			HwConfigMessage responseObj = (HwConfigMessage)response;
			listener.onHwConfig(responseObj.getHwConfig());
		} else {
			if (response instanceof RejectMessage) {
				listener.onStatus(68);				
			} else {
				// No response or unexpected response
				logger.error(TEXTS[1]);
				listener.onStatus(28);
			}
		}

		// Delete the scenario at the BTS Connection level
		running = false;
		connection.deleteScenario(scenarioId);
		return true;

	}
	
}
