/*
 * Carries only the scenario id, given to the Message constructor that takes no target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to stop the scenario on the BTS. */
public class ScenarioStopMessage extends Message {

	public ScenarioStopMessage(int scenarioId) {
		super(scenarioId);
	}
}
