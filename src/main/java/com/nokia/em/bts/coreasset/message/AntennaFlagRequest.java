/*
 * Holds an antenna id and a flag value that are fixed at construction, and hands the scenario id
 * and target to Message; neither field can change afterwards.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to set a flag of an antenna; answered with an ErrorMessage. */
public class AntennaFlagRequest extends Message {

	private final int antennaId;
	private final boolean flag;

	public AntennaFlagRequest(int scenarioId, int antennaId, boolean flag, MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
		this.flag = flag;
	}

	public int getAntennaId() {
		return antennaId;
	}

	public boolean getFlag() {
		return flag;
	}
}
