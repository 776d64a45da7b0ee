/*
 * Requests the RAE configuration of an index from the BTS. The antenna units and cells from the
 * answer go to a RaeParameter, or the failure code goes to its onError.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.RaeConfigRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Reads the RAE configuration (antenna units and cells) of an index and reports it to its RaeParameter. */
public class RaeParameterScenario extends RequestScenario {

	private final RaeParameter listener;
	private final int index;

	public RaeParameterScenario(BtsConnection connection, RaeParameter listener, int index) {
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.index = index;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		return new RaeConfigRequest(scenarioId, index);
	}

	@Override
	protected boolean isAnswer(Message answer) {
		return answer instanceof AntennaConfigMessage;
	}

	@Override
	protected void reportAnswer(Message answer) {
		AntennaConfigMessage config = (AntennaConfigMessage) answer;
		// Units and cells both come from the same message and are passed on without copying here.
		listener.configurationReceived(config.getAntennaUnits(), config.getCells());
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
