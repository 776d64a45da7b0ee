/*
 * Immutable incoming message with the scenario id in BaseMessage and one raw int status, stored
 * unchecked.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** A VSWR status that the BTS sends while the monitoring runs. */
public class VswrStatusMessage extends BaseMessage {

	private final int status;

	public VswrStatusMessage(int scenarioId, int status) {
		super(scenarioId);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
