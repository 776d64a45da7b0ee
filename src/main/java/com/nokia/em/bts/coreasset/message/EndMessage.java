/*
 * Carries no data; the two constructors differ only in whether a target is handed to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to end the running test of the scenario. */
public class EndMessage extends Message {

	public EndMessage(int scenarioId) {
		super(scenarioId);
	}

	public EndMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
