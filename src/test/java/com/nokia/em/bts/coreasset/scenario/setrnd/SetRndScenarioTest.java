/*
 * Checks the SetRnd scenarios built by the fixture's factory against the bts object the tests
 * program. Each scenario sends a SetRndRequest and passes a single code to the SetRndListener,
 * whose call is recorded as text such as "report[-1]". The first test covers a normal answer and
 * what the two kinds of request carry. The second covers rejection, no answer, stopping and
 * snapshot mode.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

public class SetRndScenarioTest extends StandInFixture {

	private final SetRndListener listener = calls.of(SetRndListener.class);
	/**
	 * A fresh random MOI for each test instance, so the moi assertions can only match what these
	 * scenarios sent.
	 */
	private final String moi = UUID.randomUUID().toString();

	@Test
	public void resultCodeOfTheBtsReachesListener() throws Exception {
		// the BTS's scenario result is empty: the result code the message computes from it is -1
		answer(SetRndRequest.class, request -> new ScenarioResultMessage(request.getScenarioId(), Calls.element()));
		assertEquals("report[-1]", run(factory.createSetRnd(listener, moi)));
		assertEquals("report[-1]", run(factory.createSetRndIds(listener, moi, List.of(1, 2))));

		// Received messages keep their send order: index 0 comes from createSetRnd and index 1
		// from createSetRndIds.
		SetRndRequest plain = (SetRndRequest) bts.getReceived().get(0);
		SetRndRequest withIds = (SetRndRequest) bts.getReceived().get(1);
		assertEquals(moi, plain.getMoi());
		// Without ids the request carries null params, not an empty list.
		assertNull(plain.getParams());
		assertEquals(moi, withIds.getMoi());
		assertEquals(List.of(1, 2), withIds.getParams());
	}

	@Test
	public void rejectTimeoutStopAndSnapshotReportErrors() throws Exception {
		bts.answer(SetRndRequest.class, rejected());
		assertEquals("report[68]", run(factory.createSetRnd(listener, moi)));
		bts.answerTimeout(SetRndRequest.class);
		assertEquals("report[28]", run(factory.createSetRnd(listener, moi)));

		Scenario scenario = factory.createSetRnd(listener, moi);
		startUnanswered(SetRndRequest.class, scenario);
		// stop() on a scenario still waiting for its answer returns true and reports 28, the same
		// code the timeout gave above.
		assertTrue(scenario.stop());
		assertEquals("report[28]", calls.next());

		assertEquals("report[85]", startInSnapshotMode(factory.createSetRnd(listener, moi)));
		// Only the three earlier runs reached the bts: the snapshot-mode run reports 85 without
		// sending a request.
		assertEquals(3, bts.getReceived().size());
	}
}
