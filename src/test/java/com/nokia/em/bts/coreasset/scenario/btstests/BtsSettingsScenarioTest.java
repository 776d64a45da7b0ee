/*
 * Drives a BTS test created from a BtsTestSpec against the fixture's bts and checks the listener
 * calls recorded for each way the BTS answers. Each test first sets how bts answers a message
 * type, then starts a fresh scenario and reads the recorded calls one by one, so every answer must
 * be in place before start().
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

/** The BTS test that a BtsTestSpec names (createBtsTestWithSpec, BtsSettingsScenario). */
public class BtsSettingsScenarioTest extends StandInFixture {

	/**
	 * Records each listener call as a string such as reportScenarioStatus[loop, 121, 1], which
	 * calls.next() hands back in the order the calls were made.
	 */
	private final ScenarioListener2 listener = calls.of(ScenarioListener2.class);

	private Scenario test(int btsId) {
		// The spec's name "loop" becomes both the CreateMessage type and the first argument of
		// every reportScenarioStatus, and the BTS id is its second argument.
		return factory.createBtsTestWithSpec(listener, new BtsTestSpec("loop", 1, true, btsId));
	}

	@Test
	public void namedTestRunsUntilTheBtsEndsIt() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		test(121).start();
		assertEquals("reportScenarioStatus[loop, 121, 1]", calls.next());
		assertEquals("loop", last(CreateMessage.class).getType());
		// The reply must carry the scenario id of the CreateMessage just sent so that it belongs
		// to this run; its code 34 ends the test with btsStatus 1.
		bts.send(new TestReply(last(CreateMessage.class).getScenarioId(), 34));
		assertEquals("btsStatus[121, 1]", calls.next());
	}

	@Test
	public void stoppedRefusedFailedUnansweredAndSnapshotTestsAreReported() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		bts.answer(CancelMessage.class, request -> new TestReply(request.getScenarioId(), 39));
		Scenario scenario = test(122);
		scenario.start();
		assertEquals("reportScenarioStatus[loop, 122, 1]", calls.next());
		// Here the cancel is answered with code 39, so the stopped test ends with btsStatus 2
		// rather than the 1 of a test the BTS ends itself.
		assertTrue(scenario.stop());
		assertEquals("btsStatus[122, 2]", calls.next());
		// a BTS that goes silent once the test runs
		test(122).start();
		assertEquals("reportScenarioStatus[loop, 122, 1]", calls.next());
		// A TimeoutMessage for the running scenario's id becomes status 28, the same status that
		// an unanswered CreateMessage gives further down.
		bts.send(new TimeoutMessage(last(CreateMessage.class).getScenarioId()));
		assertEquals("reportScenarioStatus[loop, 122, 28]", calls.next());

		bts.answer(CreateMessage.class, rejected());
		test(122).start();
		assertEquals("reportScenarioStatus[loop, 122, 68]", calls.next());
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 58, null));
		test(122).start();
		assertEquals("reportScenarioStatus[loop, 122, 58]", calls.next());
		bts.answerTimeout(CreateMessage.class);
		test(122).start();
		assertEquals("reportScenarioStatus[loop, 122, 28]", calls.next());
		// Only the first argument and the last number of the report are the same as in the cases
		// above; in snapshot mode the status is 85.
		assertEquals("reportScenarioStatus[loop, 122, 85]", startInSnapshotMode(test(122)));
	}
}
