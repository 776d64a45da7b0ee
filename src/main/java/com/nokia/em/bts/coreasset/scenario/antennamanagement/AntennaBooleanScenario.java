/*
 * Sends one AntennaFlagRequest for a single antenna to the given target and tells the handler, by
 * antenna id, whether it succeeded.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaFlagRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Sets a flag of an antenna and reports the BTS's answer to its AntennaParameter. */
public class AntennaBooleanScenario extends RequestScenario {

	private final AntennaParameter handler;
	private final int antennaId;
	private final boolean flag;

	public AntennaBooleanScenario(BtsConnection connection, AntennaParameter handler, int antennaId, boolean flag,
			MessageTarget target) {
		super(connection, target);
		this.handler = handler;
		this.antennaId = antennaId;
		this.flag = flag;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// The target here is the base class's, set from the constructor argument, so the request
		// names the same target the scenario sends to.
		return new AntennaFlagRequest(scenarioId, antennaId, flag, target);
	}

	@Override
	protected void reportAnswer(Message answer) {
		// The answer's content is ignored, and any answer reported here counts as success for this
		// antenna.
		handler.reportSuccess(antennaId);
	}

	@Override
	protected void reportFailure(int code) {
		handler.reportFailure(code, antennaId);
	}
}
