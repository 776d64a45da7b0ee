/*
 * Runs one BTS reset request on a background ResetTask: start() marks the scenario as running and
 * launches the task. The task calls back createMessage to build the request from the stored btsId
 * and target, then reports the outcome to the ResultHandler. The task reads these fields directly,
 * and its cleanup clears started, so start() throws until that cleanup has run. stop() does not
 * interrupt the task.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.BtsResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import org.apache.log4j.Logger;

public class BtsResetScenario implements Scenario {
	protected ResultHandler resultHandler;
	/**
	 * -1 means no BTS id was given; createMessage then uses the request form without an id.
	 */
	protected int btsId = -1;
	protected MessageTarget target = MessageTarget.BTS;
	protected BtsConnection connection;
	/**
	 * Guards against a second start(); it is set in start() and cleared only by ResetTask.cleanup.
	 */
	protected boolean started;
	Logger logger = Logger.getLogger(getClass());
	private static final String[] STRINGS;

	// Decodes the obfuscated message texts
	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 17;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	public BtsResetScenario(BtsConnection connection, ResultHandler resultHandler) {
		this.resultHandler = resultHandler;
		this.connection = connection;
		this.started = false;
	}
	
	public BtsResetScenario(BtsConnection connection, ResultHandler resultHandler, MessageTarget target) {
		this(connection, resultHandler);
		this.target = target;
	}

	/**
	 * Unlike the two-argument constructor this one does not chain, so target keeps its BTS
	 * default.
	 */
	public BtsResetScenario(BtsConnection connection, ResultHandler resultHandler,
			int btsId) {
		this.resultHandler = resultHandler;
		this.btsId = btsId;
		this.connection = connection;
		this.started = false;
	}

	public BtsResetScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, MessageTarget target) {
		this(connection, resultHandler, btsId);
		this.target = target;
	}

	protected BtsResetRequest createMessage(int scenarioId) {
		return btsId == -1 ?
			new BtsResetRequest(scenarioId, target) :
			new BtsResetRequest(
				scenarioId,
				btsId,
				target);
	}

	@Override
	public void start() {
        if (started) {
            throw new IllegalStateException(STRINGS[1]);
        }
        started = true;

        ResetTask task = new ResetTask(this);
        task.start();
	}

	@Override
	public boolean stop() {
	    logger.debug(STRINGS[0]);
	    return false;
	}
}
