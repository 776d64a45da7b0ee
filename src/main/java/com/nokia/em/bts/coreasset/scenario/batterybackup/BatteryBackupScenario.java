/*
 * Requests the battery backup status from the BTS. The integer from the answering ValueMessage
 * goes to a BatteryBackupParams, or the failure code goes to its onError.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Reads the battery backup status of the BTS on a thread of its own and reports it to its BatteryBackupParams. */
public class BatteryBackupScenario extends RequestScenario {

	private final BatteryBackupParams listener;

	public BatteryBackupScenario(BtsConnection connection, BatteryBackupParams listener) {
		super(connection, MessageTarget.BTS);
		this.listener = listener;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		return new BatteryBackupRequest(scenarioId);
	}

	@Override
	protected boolean isAnswer(Message answer) {
		return answer instanceof ValueMessage;
	}

	@Override
	protected void reportAnswer(Message answer) {
		// The message's value is the status and is passed on without any mapping.
		listener.statusReceived(((ValueMessage) answer).getValue());
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
