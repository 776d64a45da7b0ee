/*
 * Carries only the scenario id; no target is given to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to stop creating the tech log files. */
public class TechLogStopRequest extends Message {

	public TechLogStopRequest(int scenarioId) {
		super(scenarioId);
	}
}
