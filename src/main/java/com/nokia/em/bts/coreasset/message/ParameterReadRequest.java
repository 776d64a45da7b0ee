/*
 * Carries the id of the BTS whose parameters are to be read, along with the scenario id and the
 * target that are passed on to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to read the parameters of a BTS; the BTS answers with ParameterReadResponse. */
public class ParameterReadRequest extends Message {

	private final int btsId;

	public ParameterReadRequest(int scenarioId, int btsId, MessageTarget target) {
		super(scenarioId, target);
		this.btsId = btsId;
	}

	public int getBtsId() {
		return btsId;
	}
}
