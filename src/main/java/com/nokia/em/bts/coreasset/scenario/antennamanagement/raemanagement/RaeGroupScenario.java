/*
 * Sends a RaeCellRequest that adds a cell to, or removes it from, the group at an index, and
 * forwards the outcome to a RaeOptionParams.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeCellRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * Adds an antenna cell to the RAE group of an index, or removes it, and reports the BTS's answer to its RaeOptionParams.
 */
public class RaeGroupScenario extends RequestScenario {

	private final RaeOptionParams listener;
	private final int index;
	private final AntennaCell cell;
	private final RaeOption option;

	public RaeGroupScenario(BtsConnection connection, RaeOptionParams listener, int index, AntennaCell cell,
			RaeOption option) {
		// Always addressed to the BTS; this scenario takes no target parameter.
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.index = index;
		this.cell = cell;
		this.option = option;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// Only the option slot is set and both value slots stay null. RaeIdentifierScenario does
		// the reverse, filling the value slots and leaving the option null.
		return new RaeCellRequest(scenarioId, index, cell, option, null, null);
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
