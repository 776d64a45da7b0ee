package com.nokia.em.bts.coreasset.scenario.authentication;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.standin.BtsStandIn;

public class AuthenticationScenarioTest {

	private final BtsConnection connection = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = new BtsStandIn();
	private final BlockingQueue<Object> calls = new LinkedBlockingQueue<>();
	private final AuthenticationParams listener = new AuthenticationParams() {
		@Override
		public void onSuccess() {
			calls.add(Boolean.TRUE);
		}

		@Override
		public void onError(int errorCode) {
			calls.add(errorCode);
		}
	};

	@Before
	public void connect() {
		bts.connect(connection);
	}

	private Scenario create() {
		return CoreAssetFactory.getScenario(connection).createAuthentication(listener, "user", "secret");
	}

	private Object run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return calls.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void acceptedAccountReportsSuccess() throws Exception {
		bts.answer(AuthenticationRequest.class, request -> new ErrorMessage(request.getScenarioId(), ErrorMessage.SUCCESS));
		assertEquals(Boolean.TRUE, run(create()));
		AuthenticationRequest sent = (AuthenticationRequest) bts.getReceived().get(0);
		assertEquals("user", sent.getUserName());
		assertEquals("secret", sent.getPassword());
	}

	@Test
	public void errorRejectTimeoutStopAndSnapshotReportErrors() throws Exception {
		Calls.checkErrorPaths(bts, AuthenticationRequest.class, this::create, calls);
	}
}
