/*
 * Carries the status code the BTS returned for a parameter write; the code is stored unchanged and
 * is not checked here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Answer of the BTS to a ParameterWriteRequest: its status (36 when the values are written). */
public class ParameterWriteResponse extends BaseMessage {

	private final int status;

	public ParameterWriteResponse(int scenarioId, int status) {
		super(scenarioId);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
