package com.nokia.em.bts.coreasset.scenario.setrnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.standin.BtsStandIn;

public class SetRndScenarioTest {

	private final BtsConnection connection = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = new BtsStandIn();
	private final BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
	private final SetRndListener listener = results::add;
	private final String moi = UUID.randomUUID().toString();

	@Before
	public void connect() {
		bts.connect(connection);
	}

	private ScenarioFactory factory() {
		return CoreAssetFactory.getScenario(connection);
	}

	private Integer run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return results.poll(5, TimeUnit.SECONDS);
	}

	/** The BTS's scenario result, an empty document: the result code the message computes from it is -1. */
	private static Message result(Message request) {
		try {
			return new ScenarioResultMessage(request.getScenarioId(),
					DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void resultCodeOfTheBtsReachesListener() throws Exception {
		bts.answer(SetRndRequest.class, SetRndScenarioTest::result);
		assertEquals(Integer.valueOf(-1), run(factory().createSetRnd(listener, moi)));
		assertEquals(Integer.valueOf(-1), run(factory().createSetRndIds(listener, moi, List.of(1, 2))));

		SetRndRequest plain = (SetRndRequest) bts.getReceived().get(0);
		SetRndRequest withIds = (SetRndRequest) bts.getReceived().get(1);
		assertEquals(moi, plain.getMoi());
		assertNull(plain.getParams());
		assertEquals(moi, withIds.getMoi());
		assertEquals(List.of(1, 2), withIds.getParams());
	}

	@Test
	public void rejectTimeoutStopAndSnapshotReportErrors() throws Exception {
		bts.answer(SetRndRequest.class, request -> new RejectMessage(request.getScenarioId()));
		assertEquals(Integer.valueOf(68), run(factory().createSetRnd(listener, moi)));
		bts.answerTimeout(SetRndRequest.class);
		assertEquals(Integer.valueOf(28), run(factory().createSetRnd(listener, moi)));

		CountDownLatch sent = new CountDownLatch(1);
		bts.answer(SetRndRequest.class, request -> {
			sent.countDown();
			return null;
		});
		Scenario scenario = factory().createSetRnd(listener, moi);
		scenario.start();
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		assertTrue(scenario.stop());
		assertEquals(Integer.valueOf(28), results.poll(5, TimeUnit.SECONDS));

		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			assertEquals(Integer.valueOf(85), run(factory().createSetRnd(listener, moi)));
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
		assertEquals(3, bts.getReceived().size());
	}
}
