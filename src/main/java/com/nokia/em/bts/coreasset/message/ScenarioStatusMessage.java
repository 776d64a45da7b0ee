/*
 * Immutable incoming message that pairs the scenario id, kept by BaseMessage, with a raw int
 * status stored without any range check.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Status of a BTS test scenario being prepared; 52 while it goes on, then 51 (ready) or 53. */
public class ScenarioStatusMessage extends BaseMessage {

	private final int status;

	public ScenarioStatusMessage(int scenarioId, int status) {
		super(scenarioId);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
