/*
 * Carries only the RAE index whose configuration is requested; no target is given, so Message's
 * one-argument constructor decides it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the RAE configuration (antenna units and cells) of an index; answered with an AntennaConfigMessage. */
public class RaeConfigRequest extends Message {

	private final int index;

	public RaeConfigRequest(int scenarioId, int index) {
		super(scenarioId);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
