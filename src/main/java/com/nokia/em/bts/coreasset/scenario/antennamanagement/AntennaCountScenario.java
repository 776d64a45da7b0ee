/*
 * Asks the BTS to set an antenna's type count. The RequestScenario base builds the request through
 * createRequest and then calls either reportAnswer or reportFailure, which this class forwards to
 * its AntennaConfig as onSuccess or onError.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaCountRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Sets the type count of an antenna and reports the BTS's answer to its AntennaConfig. */
public class AntennaCountScenario extends RequestScenario {

	private final AntennaConfig listener;
	private final int antennaId;
	private final int typeCount;

	public AntennaCountScenario(BtsConnection connection, AntennaConfig listener, int antennaId, int typeCount,
			MessageTarget target) {
		super(connection, target);
		this.listener = listener;
		this.antennaId = antennaId;
		this.typeCount = typeCount;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// The antenna id and type count are sent exactly as given, with no range check here.
		return new AntennaCountRequest(scenarioId, antennaId, typeCount, target);
	}

	@Override
	protected void reportAnswer(Message answer) {
		// The answer's content is not read; any answer counts as success.
		listener.onSuccess();
	}

	@Override
	protected void reportFailure(int code) {
		listener.onError(code);
	}
}
