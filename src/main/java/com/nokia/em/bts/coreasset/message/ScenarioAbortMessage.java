/*
 * Carries only the scenario id; the one-argument Message constructor decides the target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to abort the scenario on the BTS at once. */
public class ScenarioAbortMessage extends Message {

	public ScenarioAbortMessage(int scenarioId) {
		super(scenarioId);
	}
}
