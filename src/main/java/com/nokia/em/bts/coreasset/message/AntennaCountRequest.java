/*
 * Immutable request: the scenario id and target go to the Message constructor, and the antenna id
 * and type count are kept for the receiver.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to set the type count of an antenna; answered with an ErrorMessage. */
public class AntennaCountRequest extends Message {

	private final int antennaId;
	private final int typeCount;

	public AntennaCountRequest(int scenarioId, int antennaId, int typeCount, MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
		this.typeCount = typeCount;
	}

	public int getAntennaId() {
		return antennaId;
	}

	public int getTypeCount() {
		return typeCount;
	}
}
