package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.TransferResult;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.standin.BtsStandIn;

public class BtsResetScenarioTest {

	private final BtsConnection connection = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = new BtsStandIn();
	/** Boolean.TRUE for onSuccess, the code for onError, status codes as long. */
	private final BlockingQueue<Object> calls = new LinkedBlockingQueue<>();
	private final ResultHandler listener = new ResultHandler() {
		@Override
		public void reportStatus(int status) {
			calls.add(Long.valueOf(status));
		}

		@Override
		public void onSuccess() {
			calls.add(Boolean.TRUE);
		}

		@Override
		public void onError(int code) {
			calls.add(code);
		}
	};

	@Before
	public void connect() {
		bts.connect(connection);
	}

	private ScenarioFactory factory() {
		return CoreAssetFactory.getScenario(connection);
	}

	private Object run(Scenario scenario, long seconds) throws InterruptedException {
		scenario.start();
		return calls.poll(seconds, TimeUnit.SECONDS);
	}

	private Object run(Scenario scenario) throws InterruptedException {
		return run(scenario, 5);
	}

	private TransferResult received(int index) {
		return (TransferResult) bts.getReceived().get(index);
	}

	@Test
	public void eachResetRequestIsSentAndItsSuccessReported() throws Exception {
		bts.answer(TransferResult.class, request -> new ErrorMessage(request.getScenarioId(), ErrorMessage.SUCCESS));
		assertEquals(Boolean.TRUE, run(factory().createBtsOnly(listener)));
		assertEquals(Boolean.TRUE, run(factory().createBtsIndexed(listener, 9)));
		assertEquals(Boolean.TRUE, run(factory().createBtsThreeFlags(listener, true, false, true)));
		assertEquals(Boolean.TRUE, run(factory().createBtsThreeFlagsInt(listener, false, true, false, 3)));

		assertEquals(-1, received(0).getBtsId());
		assertEquals(0, received(0).getFlags().length);
		assertEquals(9, received(1).getBtsId());
		assertArrayEquals(new boolean[] { true, false, true }, received(2).getFlags());
		assertEquals(-1, received(2).getRetries());
		assertArrayEquals(new boolean[] { false, true, false }, received(3).getFlags());
		assertEquals(3, received(3).getRetries());
		assertEquals(-1, received(3).getBtsId());
	}

	@Test
	public void resetErrorRejectTimeoutAndSnapshot() throws Exception {
		bts.answer(TransferResult.class, request -> new ErrorMessage(request.getScenarioId(), 7));
		assertEquals(7, run(factory().createBtsOnly(listener)));
		bts.answer(TransferResult.class, request -> new RejectMessage(request.getScenarioId()));
		assertEquals(68, run(factory().createBtsIndexed(listener, 9)));
		bts.answerTimeout(TransferResult.class);
		assertEquals(28, run(factory().createBtsThreeFlags(listener, true, true, true)));
		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			assertEquals(85, run(factory().createBtsOnly(listener)));
			assertEquals(85, run(factory().assignBtsFlag(listener, Boolean.TRUE)));
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
		assertEquals(3, bts.getReceived().size());
	}

	/** The first answer is an error: the request is sent again after the retry delay (10 s) and its success reported. */
	@Test
	public void resetRetrySendsAgainAfterAnError() throws Exception {
		AtomicInteger answers = new AtomicInteger();
		bts.answer(ScenarioRequest2.class, request -> new ErrorMessage(request.getScenarioId(),
				answers.getAndIncrement() == 0 ? 7 : ErrorMessage.SUCCESS));
		assertEquals(Boolean.TRUE, run(factory().assignBtsFlag(listener, Boolean.TRUE), 20));
		assertEquals(2, bts.getReceived().size());
		for (Message request : bts.getReceived()) {
			assertEquals(Boolean.TRUE, ((ScenarioRequest2) request).getFlag());
		}
	}

	@Test
	public void resetRetryRejectAndTimeoutEndWithoutRetry() throws Exception {
		bts.answer(ScenarioRequest2.class, request -> new RejectMessage(request.getScenarioId()));
		assertEquals(68, run(factory().assignBtsFlag(listener, Boolean.FALSE)));
		bts.answerTimeout(ScenarioRequest2.class);
		assertEquals(28, run(factory().assignBtsFlag(listener, Boolean.FALSE)));
		assertEquals(2, bts.getReceived().size());
	}
}
