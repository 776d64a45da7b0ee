/*
 * Outgoing request with a scenario id and the level as a free string, stored unchecked; no target
 * is passed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to set the test level of the BTS; the BTS answers with TestLevelResponse. */
public class TestLevelRequest extends Message {

	private final String level;

	public TestLevelRequest(int scenarioId, String level) {
		super(scenarioId);
		this.level = level;
	}

	public String getLevel() {
		return level;
	}
}
