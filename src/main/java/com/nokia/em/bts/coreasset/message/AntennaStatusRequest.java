/*
 * Wraps a single antenna id, fixed at construction, and passes the scenario id and target up to
 * Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the status of an antenna; answered with an AntennaStatusResponse. */
public class AntennaStatusRequest extends Message {

	private final int antennaId;

	public AntennaStatusRequest(int scenarioId, int antennaId, MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
	}

	public int getAntennaId() {
		return antennaId;
	}
}
