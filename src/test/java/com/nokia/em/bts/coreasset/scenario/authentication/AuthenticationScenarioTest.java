/*
 * Checks that the authentication scenario sends the given account in one AuthenticationRequest and
 * reports onSuccess when the BTS answers with success.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

public class AuthenticationScenarioTest extends StandInFixture {

	private final AuthenticationParams listener = calls.of(AuthenticationParams.class);

	private Scenario create() {
		return factory.createAuthentication(listener, "user", "secret");
	}

	@Test
	public void acceptedAccountReportsSuccess() throws Exception {
		bts.answer(AuthenticationRequest.class, request -> ok(request));
		assertEquals("onSuccess", run(create()));
		AuthenticationRequest sent = (AuthenticationRequest) bts.getReceived().get(0);
		assertEquals("user", sent.getUserName());
		assertEquals("secret", sent.getPassword());
	}
}
