/*
 * Carries no data of its own; only the scenario id and target are set, through Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the frequency difference record files; answered with a FileEntriesMessage. */
public class ScenarioRequestMessage extends Message {

	public ScenarioRequestMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
