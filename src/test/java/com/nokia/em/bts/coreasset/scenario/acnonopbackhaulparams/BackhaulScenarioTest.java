package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AcNonOpBackhaulParamsRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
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
		bts.answer(AcNonOpBackhaulParamsRequest.class, request -> new ErrorMessage(request.getScenarioId(), 7));
		assertEquals(7, run(create()));
		bts.answer(AcNonOpBackhaulParamsRequest.class, request -> new RejectMessage(request.getScenarioId()));
		assertEquals(68, run(create()));
		bts.answerTimeout(AcNonOpBackhaulParamsRequest.class);
		assertEquals(28, run(create()));

		CountDownLatch sent = new CountDownLatch(1);
		bts.answer(AcNonOpBackhaulParamsRequest.class, request -> {
			sent.countDown();
			return null;
		});
		Scenario scenario = create();
		scenario.start();
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		assertTrue(scenario.stop());
		assertEquals(28, calls.poll(5, TimeUnit.SECONDS));

		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			assertEquals(85, run(create()));
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
		assertEquals(4, bts.getReceived().size());
	}
}
