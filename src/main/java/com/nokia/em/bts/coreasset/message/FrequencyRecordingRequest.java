/*
 * Carries no data of its own; the scenario id and target are passed straight to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to record frequency difference data into record files; answered with an ErrorMessage. */
public class FrequencyRecordingRequest extends Message {

	public FrequencyRecordingRequest(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
