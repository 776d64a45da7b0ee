/*
 * Checks that the service account scenario sends the configured user name and password and reports
 * onSuccess to ServiceAccountParams when the BTS answers with success.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

public class ServiceAccountScenarioTest extends StandInFixture {

	private final ServiceAccountParams listener = calls.of(ServiceAccountParams.class);

	/**
	 * Each call builds a new scenario from the same settings, so the sent values can be compared
	 * with these literals.
	 */
	private Scenario create() {
		return factory.createServiceAccount(listener, new ServiceAccountSettings("user", "secret"));
	}

	@Test
	public void acceptedAccountReportsSuccess() throws Exception {
		bts.answer(ServiceAccountRequest.class, request -> ok(request));
		assertEquals("onSuccess", run(create()));
		ServiceAccountRequest sent = (ServiceAccountRequest) bts.getReceived().get(0);
		assertEquals("user", sent.getUserName());
		assertEquals("secret", sent.getPassword());
	}
}
