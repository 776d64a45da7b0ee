/*
 * Carries no data beyond the scenario id and target, both of which go to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to prepare a BTS test scenario; the BTS answers with ScenarioStatusMessage. */
public class CreateScenarioRequest extends Message {

	public CreateScenarioRequest(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
