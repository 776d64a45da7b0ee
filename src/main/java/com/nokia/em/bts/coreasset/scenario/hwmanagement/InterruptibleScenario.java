package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import org.apache.log4j.Logger;

/**
 * This scenario is used for simple create-use-delete type reset or restart
 * scenarios that can be interrupted. <br/>
 */
public class InterruptibleScenario implements Scenario {
	
	Logger log;
	
	BtsConnection connection;
	
	HwCheckParams callback; 
	
	boolean restart; // Is this a restart or reset scenario
	
	int scenarioId;
	
	boolean running;
	
	boolean interrupted;
	
	/**
	 * Constructor for a scenario that can be interrupted.
	 * @param handle BTS connection handle
	 * @param callback Callback to report the result
	 * @param restart Whether this is a restart scenario
	 */
	public InterruptibleScenario(final BtsConnection handle, final HwCheckParams callback, boolean restart) {
		log = Logger.getLogger(getClass());
		connection = handle;
		this.callback = callback;
		this.restart = restart;
		running = false;
	}
	
	/**
	 * Constructor for a scenario that can be interrupted.
	 * @param handle BTS connection handle
	 * @param callback Callback to report the result
	 * @param restart Whether this is a restart scenario
	 * @param scenarioTarget Target of the scenario message
	 */
	public InterruptibleScenario(final BtsConnection handle, final HwCheckParams callback, boolean restart,
			MessageTarget scenarioTarget) {
		this(handle, callback, restart);
		targetType = scenarioTarget;
	}
	
	MessageTarget targetType = MessageTarget.BTS; 
	
	private static final String text;
	
	static {
		text = decode("");
	}
	
	// Restores an encoded message text.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Start handler in the interface.
	 */
	@Override
	public void start() {
		if(running ) {
			throw new IllegalStateException(text);
		}
		running = true;
		interrupted = false;
		new InterruptibleScenarioTask(this).start();
	}

	/**
	 * Interrupt handler in the interface.
	 */
	@Override
	public boolean stop() {
		if(running) {
			// The abort request is sent outside the scenario thread.
			
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
}
