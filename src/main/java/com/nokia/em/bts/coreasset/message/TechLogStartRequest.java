/*
 * Has no payload; the scenario id and target it is built with are all that Message receives.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to start creating the tech log files; the BTS answers with a TechLogStartResponse. */
public class TechLogStartRequest extends Message {

	public TechLogStartRequest(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
