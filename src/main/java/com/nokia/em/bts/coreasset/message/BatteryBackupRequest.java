/*
 * Carries no data of its own; only the scenario id is passed to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the battery backup status of the BTS; answered with a ValueMessage. */
public class BatteryBackupRequest extends Message {

	public BatteryBackupRequest(int scenarioId) {
		super(scenarioId);
	}
}
