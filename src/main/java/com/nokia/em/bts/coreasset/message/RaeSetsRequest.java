/*
 * Carries only the RAE index whose setting sets are requested, and uses Message's one-argument
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the RAE setting sets of an index; answered with an AntennaSetMessage. */
public class RaeSetsRequest extends Message {

	private final int index;

	public RaeSetsRequest(int scenarioId, int index) {
		super(scenarioId);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
