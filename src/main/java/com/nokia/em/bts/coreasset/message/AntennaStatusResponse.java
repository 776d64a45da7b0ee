/*
 * Holds the status code and float value set at construction; unlike the requests it extends
 * BaseMessage and takes no target, only the scenario id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Answer of the BTS to an AntennaStatusRequest: the antenna's status and its value. */
public class AntennaStatusResponse extends BaseMessage {

	private final int status;
	private final float value;

	public AntennaStatusResponse(int scenarioId, int status, float value) {
		super(scenarioId);
		this.status = status;
		this.value = value;
	}

	public int getStatus() {
		return status;
	}

	public float getValue() {
		return value;
	}
}
