/*
 * Carries the reset status code exactly as received, with no check here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Status of a BTS reset; 52 while the reset goes on, 36 once it succeeded. */
public class ResetStatusMessage extends BaseMessage {

	private final int status;

	public ResetStatusMessage(int scenarioId, int status) {
		super(scenarioId);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
