/*
 * Logs in to the BTS. createRequest packs the user name and password into an
 * AuthenticationRequest, and the RequestScenario base routes the outcome to the
 * AuthenticationParams as onSuccess or onError.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.message.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

/**
 * Authenticates to the BTS with an account on a thread of its own and reports the answer to its AuthenticationParams.
 */
public class AuthenticationScenario extends RequestScenario {

	private final AuthenticationParams listener;
	private final String userName;
	private final String password;

	public AuthenticationScenario(BtsConnection connection, AuthenticationParams listener, String userName,
			String password) {
		// Always addressed to the BTS; there is no target parameter.
		super(connection, MessageTarget.BTS);
		this.listener = listener;
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		// The credentials are sent exactly as given; neither is checked for null here.
		return new AuthenticationRequest(scenarioId, userName, password);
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
