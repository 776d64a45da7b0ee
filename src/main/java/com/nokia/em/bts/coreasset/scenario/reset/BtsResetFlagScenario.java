/*
 * Reuses BtsResetScenario's flow and changes only the request it builds, adding three flags and a
 * retry count that are fixed when the object is made.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.BtsResetRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * BTS reset whose request carries three flags and a retry count (-1: none).
 */
public class BtsResetFlagScenario extends BtsResetScenario {
	private final boolean first;
	private final boolean second;
	private final boolean third;
	private final int retries;

	public BtsResetFlagScenario(BtsConnection connection, ResultHandler resultHandler, MessageTarget target,
			boolean first, boolean second, boolean third, int retries) {
		super(connection, resultHandler, target);
		this.first = first;
		this.second = second;
		this.third = third;
		this.retries = retries;
	}

	@Override
	protected BtsResetRequest createMessage(int scenarioId) {
		return new BtsResetRequest(scenarioId, btsId, target, first, second, third, retries);
	}
}
