/*
 * Carries only the scenario id, passed to Message without a target; it has no other content.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Tells the BTS that the collection of tech log files is cancelled. */
public class TechLogResponseMessage extends Message {

	public TechLogResponseMessage(int scenarioId) {
		super(scenarioId);
	}
}
