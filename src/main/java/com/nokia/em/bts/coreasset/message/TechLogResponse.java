/*
 * Immutable incoming answer holding the scenario id in BaseMessage and one int error code, stored
 * without checks.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Answer of the BTS to a TechLogRequest: its error code (36 when the tech log is collected). */
public class TechLogResponse extends BaseMessage {

	private final int errorCode;

	public TechLogResponse(int scenarioId, int errorCode) {
		super(scenarioId);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
