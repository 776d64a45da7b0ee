/*
 * Builds a ServiceAccountRequest from the stored settings and maps the outcome to the two
 * ServiceAccountParams callbacks; sending, waiting and deciding success or failure are left to
 * RequestScenario.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.message.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/** Sets the service account of the BTS on a thread of its own and reports the answer to its ServiceAccountParams. */
public class ServiceAccountScenario extends RequestScenario {

	private final ServiceAccountParams listener;
	private final ServiceAccountSettings settings;

	public ServiceAccountScenario(BtsConnection connection, ServiceAccountParams listener,
			ServiceAccountSettings settings) {
		// The request is always addressed to the BTS itself.
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.settings = settings;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		return new ServiceAccountRequest(scenarioId, settings.getUserName(), settings.getPassword());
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
