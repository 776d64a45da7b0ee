/*
 * Sends a RaeCellRequest that sets two values for a cell at an index, and forwards the outcome to
 * a RaeValueParams as onSuccess or onError.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeCellRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Sets two values of an antenna cell at an RAE index and reports the BTS's answer to its RaeValueParams. */
public class RaeIdentifierScenario extends RequestScenario {

	private final RaeValueParams listener;
	private final int index;
	private final AntennaCell cell;
	private final RaeValue first;
	private final RaeValue second;

	public RaeIdentifierScenario(BtsConnection connection, RaeValueParams listener, int index, AntennaCell cell,
			RaeValue first, RaeValue second) {
		// Always addressed to the BTS; there is no target parameter.
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.index = index;
		this.cell = cell;
		this.first = first;
		this.second = second;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// The option slot stays null, and first and second fill the two value slots in the order
		// given.
		return new RaeCellRequest(scenarioId, index, cell, null, first, second);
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
