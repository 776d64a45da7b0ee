/*
 * Has no fields of its own; the scenario id and target go straight to the Message constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to start sending SFP data notifications. */
public class SfpMonitoringStartMessage extends Message {

	public SfpMonitoringStartMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
