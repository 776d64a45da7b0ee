/*
 * Holds an antenna index, a state string and a tilt, all final and set once, while the scenario id
 * and target go to Message unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to put an antenna into the given state with the given tilt; answered with an ErrorMessage. */
public class ConfigureAntennaMessage extends Message {

	private final int antennaIndex;
	private final String state;
	private final float tilt;

	/**
	 * Nothing checks the state text or the tilt value.
	 */
	public ConfigureAntennaMessage(int scenarioId, int antennaIndex, String state, float tilt, MessageTarget target) {
		super(scenarioId, target);
		this.antennaIndex = antennaIndex;
		this.state = state;
		this.tilt = tilt;
	}

	public int getAntennaIndex() {
		return antennaIndex;
	}

	public String getState() {
		return state;
	}

	public float getTilt() {
		return tilt;
	}
}
