/*
 * Sends a RaeCellRequest that sets a cell at an index on the BTS, and forwards the outcome to a
 * RaeCellParams.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeCellRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Sets an antenna cell at an RAE index and reports the BTS's answer to its RaeCellParams. */
public class RaeIndexedScenario extends RequestScenario {

	private final RaeCellParams listener;
	private final int index;
	private final AntennaCell cell;

	public RaeIndexedScenario(BtsConnection connection, RaeCellParams listener, int index, AntennaCell cell) {
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.index = index;
		this.cell = cell;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// The option and both value slots are null, so only the index and cell travel with the
		// request. RaeGroupScenario and RaeIdentifierScenario use the same request with those
		// slots filled.
		return new RaeCellRequest(scenarioId, index, cell, null, null, null);
	}

	@Override
	protected void reportAnswer(Message answer) {
		listener.onSuccess();
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
