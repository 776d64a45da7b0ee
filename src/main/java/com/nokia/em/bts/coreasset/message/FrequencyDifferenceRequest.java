/*
 * Holds a unit index and a flag that chooses the source. One constructor sets both together with
 * the target, and nothing checks the range of the index.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Request for the frequency difference, of all units or of one, or for the source it is measured against; answered
 * with a ValueMessage.
 */
public class FrequencyDifferenceRequest extends Message {

	private final int index;
	private final boolean source;

	public FrequencyDifferenceRequest(int scenarioId, int index, boolean source, MessageTarget target) {
		super(scenarioId, target);
		this.index = index;
		this.source = source;
	}

	/** The unit asked for, or -1 for all. */
	public int getIndex() {
		return index;
	}

	/** True if the source is asked for. */
	public boolean isSource() {
		return source;
	}
}
