package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetStatusCodeMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusCodeReply;
import com.nokia.em.bts.coreasset.message.InputControlMessage;
import com.nokia.em.bts.coreasset.message.ReplyMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.PeripheralMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.PeripheralKind;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class ControlScenario implements Scenario {
	
	private static final int TIMEOUT_MS = 60000;
	
	BtsConnection connection;
	
	HwParameter controller;
	
	private PeripheralMode direction;
	
	private PeripheralKind trigger;
	
	Logger logger = Logger.getLogger(getClass());
	
	private int slot;
	private int channel;

	/**
	 * Determines if the scenario is running.
	 */	
	boolean running;
	
	/**
	 * Determines if the scenario was interrupted.
	 */	
	boolean stopRequested;
	
	/**
	 * Message Scenario unique id
	 */	
	int scenarioId;
	
	/*
	 * The target aimed at for the messages to send/receive
	 */
	private MessageTarget mode = MessageTarget.BTS;

	/** XOR keys of the encoded texts. */
	private static final int[] TEXT_KEY = { 32, 119, 109, 48, 123 };
	private static final int[] TASK_TEXT_KEY = { 58, 31, 10, 95, 43 };

	private static final String STATE_ERROR_TEXT = decode("", TEXT_KEY);
	private static final String SNAPSHOT_TEXT = decode("", TASK_TEXT_KEY);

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
	 * ControlScenario constructor
	 * 
	 * @param connection
	 *            Bts Connection
	 * @param controller
	 *            the Owner of this scenario
	 * @param direction
	 *            the direction of specified port
	 * @param slot
	 *            the slot id
	 * @param channel
	 *            the communication channel
	 * @param trigger
	 *            the scenario trigger
	 */
	public ControlScenario(BtsConnection connection, HwParameter controller,
			PeripheralMode direction, int channel, int slot, PeripheralKind trigger) {
		this.connection = connection;
		this.controller = controller;
		this.direction = direction;
		this.channel = channel;
		this.slot = slot;
		this.trigger = trigger;
		this.running = false;
	}


	/**
	 * ControlScenario constructor with a message target
	 * 
	 * @param connection
	 *            Bts Connection
	 * @param controller
	 *            the Owner of this scenario
	 * @param direction
	 *            the direction of specified port
	 * @param slot
	 *            the slot id
	 * @param channel
	 *            the communication channel
	 * @param trigger
	 *            the scenario trigger
	 * @param mode
	 *            the message target
	 */	
	public ControlScenario(BtsConnection connection, HwParameter controller,
			PeripheralMode direction, int channel, int slot, PeripheralKind trigger, MessageTarget mode) {
		this(connection, controller, direction, channel, slot, trigger);
		this.mode = mode;
	}

	/**
	 * Builds appropriate message
	 * 
	 * @return the message
	 * 
	 */
	final Message buildMessage() {
		scenarioId = connection.createScenario();
		if (direction == PeripheralMode.INPUT) {
			if( trigger == PeripheralKind.ON_ENABLE ) {
				return new InputControlMessage(
						scenarioId,
						channel,
						48,
						slot,
						mode);
			} else {
				return new InputControlMessage(
						scenarioId,
						channel,
						49,
						slot,
						mode);
			}
		} else {
			if( trigger == PeripheralKind.ON_ENABLE ) {
				return new ReplyMessage(
						scenarioId,
						channel,
                        44,
						slot,
						mode);
			} else {
				return new ReplyMessage(
						scenarioId,
						channel,
                        45,
						slot,
						mode);
			}
		}
	}
	
	/**
	 * Process the scenario result.
	 *
	 * @param status
	 *            the status code
	 */	
	private void handleResult(int status) {
		switch (status) {
           case -1:
               controller.onStatus(28);
               break;
           case 34:
               controller.onSuccess();
               break;
           default:
               controller.onStatus(status);
               break;
		}
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(STATE_ERROR_TEXT);
		}
		running = true;
		stopRequested = false;
		new ControlScenarioTask().start();
	}

	@Override
	public boolean stop() {
		if (running) {
			stopRequested = true;
			// finish the scenario
			connection.interruptScenario(scenarioId);
		}
		return true;
	}


	/**
	 * Runs the task.
	 */
	class ControlScenarioTask extends WorkerThread {
		protected Object execute() {
			if (CoreAssetFactory.isSnapshotMode()) {
				logger.debug(SNAPSHOT_TEXT);
				controller.onStatus(85);
				return null;
			}

			// Build and send message
			Message msg = buildMessage();
			connection.sendToBTS(msg);

			// Wait for response
			// FIXME : what timeoutMs value ???
			Message resp = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
			if (resp instanceof AssetStatusCodeReply) {
				handleResult(((AssetStatusCodeReply) resp).getStatusCode());
				return null;
			}

			if (resp instanceof AssetStatusCodeMessage) {
				handleResult(((AssetStatusCodeMessage) resp).getStatusCode());
				return null;
			}			
			if (resp instanceof RejectMessage) {
				controller.onStatus(68);
				return null;
			}

			if (stopRequested) {
               controller.onStatus(62);
			}
			else {
				// No response or an unexpected one
				controller.onStatus(28);
			}
			return null;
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
	
	public void setMode(MessageTarget mode) {
		this.mode = mode;		
	}

}
