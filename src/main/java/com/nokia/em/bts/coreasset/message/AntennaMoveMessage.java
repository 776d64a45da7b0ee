/*
 * Carries an antenna id plus an azimuth and a tilt as floats, all final and set once in the
 * constructor, while the scenario id and target go to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to turn an antenna to the given azimuth and tilt; answered with an ErrorMessage. */
public class AntennaMoveMessage extends Message {

	private final int antennaId;
	private final float azimuth;
	private final float tilt;

	/**
	 * Azimuth and tilt are stored exactly as given, and no range check is made on either of them.
	 */
	public AntennaMoveMessage(int scenarioId, int antennaId, float azimuth, float tilt, MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
		this.azimuth = azimuth;
		this.tilt = tilt;
	}

	public int getAntennaId() {
		return antennaId;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public float getTilt() {
		return tilt;
	}
}
