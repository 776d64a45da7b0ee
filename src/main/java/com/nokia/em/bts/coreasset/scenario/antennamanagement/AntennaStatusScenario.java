/*
 * Holds the inputs for one antenna status read: connection, handler, antenna id and target. start
 * launches an AntennaStatusTask that performs the request on its own thread. The fields are
 * package-private because the task reads them directly, and its cleanup resets started.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import org.apache.log4j.Logger;

public class AntennaStatusScenario implements Scenario {

	com.nokia.em.bts.rp.master.connection.BtsConnection connection;
	
	AntennaParameter handler;
	
	int antennaId;
	
	public AntennaStatusScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, AntennaParameter handler, int antennaId) {
		super();
		this.connection = connection;
		this.handler = handler;
		this.antennaId = antennaId;
	}

	public AntennaStatusScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, 
			AntennaParameter handler, int antennaId, MessageTarget targetType) {
		this(connection, handler, antennaId);
		this.targetType = targetType;
	}

	/**
	 * Set by start and cleared only by AntennaStatusTask's cleanup, so a second start before that
	 * cleanup runs throws.
	 */
	boolean started = false;
	
	@Override
	public void start() {
		if(started)
			throw new IllegalStateException(MESSAGE);
		
		started = true;
		
		//Start a new thread to do the work
		AntennaStatusTask task = new AntennaStatusTask(this);
		task.start();
	}
	
	@Override
	public boolean stop() {
		return true;
	}

	/**
	 * Defaults to BTS. The four-argument constructor overrides it after delegating to the
	 * three-argument one, and the task reads it when it builds the request.
	 */
	MessageTarget targetType = MessageTarget.BTS;
	
	public MessageTarget getTargetType() {
		return targetType;
	}

	public void setTargetType(MessageTarget targetType) {
		this.targetType = targetType;
	}

	//Logger
	Logger log = Logger.getLogger(getClass());

	//Restores a stored message text
	private static String decode(String encoded) {
		// XORs each char with a key that cycles every five indices, then interns the result; it is
		// used for the start-guard text.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 62;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	private static final String MESSAGE = decode("");
}
