/*
 * Runs one antenna move request on a worker thread and reports the outcome to an AntennaParameter
 * handler. The request carries an antenna id, azimuth, tilt and target. start marks the scenario
 * as running and hands it to an AntennaScenarioTask, which calls execute; the task's cleanup
 * deletes the scenario id and clears the started flag. execute creates a scenario id on the
 * connection, sends an AntennaMoveMessage, waits for the reply carrying that id, and maps the
 * reply to reportSuccess or reportFailure. Every path of execute returns true.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaMoveMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import org.apache.log4j.Logger;

public class AntennaScenario implements Scenario {

	/**
	 * Package-private so AntennaScenarioTask can delete the scenario id on this connection during
	 * cleanup.
	 */
	com.nokia.em.bts.rp.master.connection.BtsConnection connection;
	
	private AntennaParameter handler;
	
	private int antennaId;
	private float azimuth;
	private float tilt;
	
	public AntennaScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, 
			AntennaParameter handler, int antennaId, float azimuth, float tilt) {
		super();
		this.connection = connection;
		this.handler = handler;
		this.antennaId = antennaId;
		this.azimuth = azimuth;
		this.tilt = tilt;
	}

	public AntennaScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, 
			AntennaParameter handler, int antennaId, float azimuth, float tilt, MessageTarget targetType) {
		this(connection, handler, antennaId, azimuth, tilt);
		this.targetType = targetType;
	}


	/**
	 * Set by start and cleared only by the task's cleanup, so a second start while a run is still
	 * active throws.
	 */
	boolean started = false;
	
	@Override
	public void start() {
		if(started)
			throw new IllegalStateException(MESSAGES[0]);
		
		started = true;
		
		//Start a new thread to do the work
		AntennaScenarioTask task = new AntennaScenarioTask(this);
		task.start();
	}
	
	@Override
	public boolean stop() {
		return true;
	}
	
	//Logger
	Logger log = Logger.getLogger(getClass());
	
	/**
	 * Written by execute and read by the task's cleanup, which deletes this id on the connection.
	 */
	int scenarioId;
	
	protected Object execute() {
		
		// In snapshot mode nothing is sent: failure code 85 is reported at once and no scenario id
		// is created.
		if(CoreAssetFactory.isSnapshotMode()) {
			log.debug(MESSAGES[1]);
			handler.reportFailure(85, antennaId);
			return true;
		}
		
		//Create scenario id
		scenarioId = connection.createScenario();
		
		//Create new master business message
		AntennaMoveMessage message = 
				new AntennaMoveMessage(scenarioId, antennaId, azimuth, tilt, targetType);
		
		//Send the message to BTS
		connection.sendToBTS(message);
		
		//Wait for a response message from BTS
		Message response = connection.receiveFromBTS(scenarioId);
		
		//Handle different kind of response messages
		if(response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) response;

			// A non-recoverable error passes its own error code to the handler, while a
			// recoverable one is reported as success.
			if(!error.isRecoverable()) {
				//Report not recoverable failure
				log.debug(MESSAGES[3]);
				handler.reportFailure(error.getErrorCode(), antennaId);
				return true;
			}else {
				//Report recoverable success
				log.debug(MESSAGES[6]);
				handler.reportSuccess(antennaId);
				return true;
			}
		}
		
		// Reached when the reply is null or of an unhandled type; both cases are logged and then
		// end in failure code 28.
		if(response != null) {
			//Unhandled response type
			log.debug(MESSAGES[5] + response.getClass() + MESSAGES[4]);
		}else{
			log.debug(MESSAGES[2]);
		}
		
		handler.reportFailure(28, antennaId);
		
		return true;
	}
	
	/**
	 * Defaults to MessageTarget.BTS. The six-argument constructor sets it after the field
	 * initializer has run, and setTargetType can change it. execute reads it only when building
	 * the message.
	 */
	private MessageTarget targetType = MessageTarget.BTS;
	
	public MessageTarget getTargetType() {
		return targetType;
	}

	public void setTargetType(MessageTarget targetType) {
		this.targetType = targetType;
	}

	//Restores a stored message text
	private static String decode(String encoded) {
		// Each char is XORed with one of five keys chosen by its index modulo 5, so the key
		// pattern repeats every five characters; for example, index 7 uses the key from case 2.
		// The result is interned.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 109;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Filled once when the class loads; start and execute pick their log and exception texts by
	 * index from here.
	 */
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
}
