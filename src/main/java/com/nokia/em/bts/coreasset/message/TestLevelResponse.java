/*
 * Immutable incoming answer holding the scenario id in BaseMessage and one int error code, stored
 * without checks.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Answer of the BTS to a TestLevelRequest: its error code (36 when the level is set). */
public class TestLevelResponse extends BaseMessage {

	private final int errorCode;

	public TestLevelResponse(int scenarioId, int errorCode) {
		super(scenarioId);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
