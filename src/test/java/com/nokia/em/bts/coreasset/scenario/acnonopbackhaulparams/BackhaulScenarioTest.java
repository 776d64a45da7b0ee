package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AcNonOpBackhaulParamsRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.standin.BtsStandIn;

public class BackhaulScenarioTest {

	private final BtsConnection connection = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = new BtsStandIn();
	private final BlockingQueue<Object> calls = new LinkedBlockingQueue<>();
	private final AcnonoBackhaulParams listener = new AcnonoBackhaulParams() {
		@Override
		public void paramsReceived(AcNonOpBackhaulParamsMessage params) {
			calls.add(params);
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
		return CoreAssetFactory.getScenario(connection).createAcnonoWithOptions(listener, AcnonoBackhaulOptions.DEFAULT);
	}

	private Object run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return calls.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void optionsAndFlagRequestsReportParams() throws Exception {
		AcNonOpBackhaulParamsMessage[] answers = new AcNonOpBackhaulParamsMessage[2];
		bts.answer(AcNonOpBackhaulParamsRequest.class, request -> answers[request.getEnabled() == null ? 0 : 1] =
				new AcNonOpBackhaulParamsMessage(request.getScenarioId(), null));
		Object withOptionsResult = run(create());
		assertSame(answers[0], withOptionsResult);
		Object withFlagResult = run(CoreAssetFactory.getScenario(connection).createAcnonoFlag(listener, true));
		assertSame(answers[1], withFlagResult);

		AcNonOpBackhaulParamsRequest withOptions = (AcNonOpBackhaulParamsRequest) bts.getReceived().get(0);
		assertNull(withOptions.getEnabled());
		assertEquals(AcnonoBackhaulOptions.DEFAULT, withOptions.getOptions());
		AcNonOpBackhaulParamsRequest withFlag = (AcNonOpBackhaulParamsRequest) bts.getReceived().get(1);
		assertEquals(Boolean.TRUE, withFlag.getEnabled());
		assertNull(withFlag.getOptions());
	}

	@Test
	public void errorRejectTimeoutStopAndSnapshotReportErrors() throws Exception {
		Calls.checkErrorPaths(bts, AcNonOpBackhaulParamsRequest.class, this::create, calls);
	}
}
