/*
 * Tests the timed BTS test run, which passes the settings and statuses the BTS sends on to the
 * listener and callback until it is stopped or its time is up. A run starts with a CreateMessage,
 * and a TestSettingsMessage with its scenario id becomes notifyUpdate. On stopping, the
 * TestStatusMessage that answers the ScenarioAbortMessage becomes notifyStatus, and after the
 * CancelMessage, btsStatus ends the run.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.TestSettingsMessage;
import com.nokia.em.bts.coreasset.message.TestStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

/** The BTS test run (createBtsTestTiming, BtsTestScenario). */
public class BtsTestScenarioTest extends StandInFixture {

	private final ScenarioListener2 listener = calls.of(ScenarioListener2.class);
	private final BtsCallback callback = calls.of(BtsCallback.class);

	private Scenario run(int btsId) {
		// Only the BTS id varies; the other arguments are the same for every run in this class.
		return factory.createBtsTestTiming(listener, callback, btsId, 2, 0, 900L, 0);
	}

	@Test
	public void runPassesOnWhatTheBtsReportsUntilStopped() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		bts.answer(ScenarioAbortMessage.class, request -> new TestStatusMessage(request.getScenarioId(), "last", 1,
				2, 3, 4L, 5L, 0.5f, 6, 7, 8, 9, 10));
		bts.answer(CancelMessage.class, request -> new TestReply(request.getScenarioId(), 34));
		Scenario scenario = run(111);
		scenario.start();
		// The first argument is empty because this run has no test name.
		assertEquals("reportScenarioStatus[, 111, 1]", calls.next());
		bts.send(new TestSettingsMessage(last(CreateMessage.class).getScenarioId(), true, true, false, 5, 0.25f, 6,
				7L, 8L, 9, 10, 11, 12, 13));
		// Only some settings reach notifyUpdate: 5, 0.25, the first flag and 7 to 11 appear, while
		// the other flags and 6, 12 and 13 do not, and -1 stands in second place.
		assertEquals("notifyUpdate[111, -1, 5, 0.25, true, 7, 8, 9, 10, 11]", calls.next());
		// stopped once the run waits for the BTS again, not while it still handles the update
		for (int i = 0; i < 500 && Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey().getState() == Thread.State.TIMED_WAITING
				&& Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().equals(BtsTestScenario.class.getName()))); i++) {
			// Polls every 10 ms, at most 500 times (about 5 s), until some TIMED_WAITING thread
			// has a BtsTestScenario frame on its stack. If that never happens, the loop just ends
			// and stop() is tried anyway.
			Thread.sleep(10);
		}
		assertTrue(scenario.stop());
		// The status comes from the ScenarioAbortMessage answer: its name and its first five
		// numbers are passed on, and the rest are not.
		assertEquals("notifyStatus[last, 111, 1, 2, 3, 4, 5]", calls.next());
		assertEquals("btsStatus[111, 1]", calls.next());

		// the test on a connector, with attenuations 5 and 3: stopped when its 1 s are up
		factory.createBtsTypedNamedInt(listener, callback, 121, "connector", 5, 3, 1).start();
		// This run ends by itself after its one second. It gives the same notifyStatus and
		// btsStatus calls as the stopped run, because the abort and cancel answers set above still
		// apply.
		assertEquals("reportScenarioStatus[, 121, 1]", calls.next());
		assertEquals("notifyStatus[last, 121, 1, 2, 3, 4, 5]", calls.next());
		assertEquals("btsStatus[121, 1]", calls.next());
	}

	@Test
	public void refusedFailedUnansweredAndSnapshotRunsAreReported() throws Exception {
		bts.answer(CreateMessage.class, rejected());
		run(112).start();
		assertEquals("reportScenarioStatus[, 112, 68]", calls.next());
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 42, null));
		run(112).start();
		// A response code of 42 is reported as status 6.
		assertEquals("reportScenarioStatus[, 112, 6]", calls.next());
		bts.answerTimeout(CreateMessage.class);
		run(112).start();
		assertEquals("reportScenarioStatus[, 112, 28]", calls.next());
		assertEquals("reportScenarioStatus[, 112, 85]", startInSnapshotMode(run(112)));
	}
}
