/*
 * Requests the RAE setting sets of an index from the BTS. The received map goes to a
 * RaeIndexParams, or the failure code goes to its onError.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.message.RaeSetsRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Reads the RAE setting sets of an index and reports them to its RaeIndexParams. */
public class RaeLevelScenario extends RequestScenario {

	private final RaeIndexParams listener;
	private final int index;

	public RaeLevelScenario(BtsConnection connection, RaeIndexParams listener, int index) {
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.index = index;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		return new RaeSetsRequest(scenarioId, index);
	}

	@Override
	protected boolean isAnswer(Message answer) {
		return answer instanceof AntennaSetMessage;
	}

	@Override
	protected void reportAnswer(Message answer) {
		// This code passes the map on without copying or filtering it.
		listener.setsReceived(((AntennaSetMessage) answer).getSetsByIndex());
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
