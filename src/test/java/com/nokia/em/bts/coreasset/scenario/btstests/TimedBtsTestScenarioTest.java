/*
 * Tests the timed BTS test, which starts a test with a CreateMessage, reports it running, and
 * cancels it after its given seconds with a CancelMessage of the same scenario id. It also checks
 * that the monitor threads do not stay waiting at their barrier after a test is stopped as it
 * starts and its cancel goes unanswered.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

/** The timed BTS test (createBtsTimed…, TimedBtsTestScenario). */
public class TimedBtsTestScenarioTest extends StandInFixture {

	private final ScenarioListener2 listener = calls.of(ScenarioListener2.class);

	/** A test on the BTS with the given BTS id, cancelled after the given seconds if above 0. */
	private Scenario timed(int btsId, int seconds) {
		// Only the BTS id and the seconds vary; 30, 100 and 200 are the same for every test.
		return factory.createBtsTimed(listener, btsId, 30, seconds, 100L, 200L);
	}

	@Test
	public void testRunsOnTheBtsUntilItsTimeIsUp() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		bts.answer(CancelMessage.class, request -> new TestReply(request.getScenarioId(), 39));
		timed(101, 1).start();
		assertEquals("reportScenarioStatus[, 101, 1]", calls.next());
		// The cancel, answered with code 39, gives btsStatus 2, and it must carry the scenario id
		// that the CreateMessage used.
		assertEquals("btsStatus[101, 2]", calls.next());
		assertEquals(last(CreateMessage.class).getScenarioId(), last(CancelMessage.class).getScenarioId());

		// the named test without further values: the BTS id, then its seconds
		factory.createBtsTimedString(listener, null, 103, 1, "", 3).start();
		// The BTS id reported is 103, the third argument, not the 1 that follows it.
		assertEquals("reportScenarioStatus[, 103, 1]", calls.next());
		assertEquals("btsStatus[103, 2]", calls.next());
	}

	@Test
	public void testStoppedAsItStartsAndLeftUnansweredEndsItsThreads() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		// the BTS does not answer the cancel before the timeout
		bts.answerTimeout(CancelMessage.class);
		// A one-element array lets the proxy's lambda reach the scenario, which can only be
		// created after the proxy exists.
		Scenario[] scenario = new Scenario[1];
		// the listener stops the test when told that it started
		ScenarioListener2 stopping = (ScenarioListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ScenarioListener2.class }, (proxy, method, args) -> {
					// Each call goes to the recording listener first, which keeps the recorded
					// order; the stop then happens inside the first reportScenarioStatus, while
					// start() is still running.
					method.invoke(listener, args);
					if (method.getName().equals("reportScenarioStatus")) {
						scenario[0].stop();
					}
					return null;
				});
		scenario[0] = factory.createBtsTimed(stopping, 104, 30, 0, 100L, 200L);
		scenario[0].start();
		assertEquals("reportScenarioStatus[, 104, 1]", calls.next());
		// A test stopped while it starts gets btsStatus 1, unlike the 2 of the test cancelled
		// above.
		assertEquals("btsStatus[104, 1]", calls.next());
		// Polls every 50 ms, at most 40 times (about 2 s), for the monitor threads to end; the
		// assert after the loop fails if one still waits.
		for (int i = 0; i < 40 && monitorWaits(); i++) {
			Thread.sleep(50);
		}
		assertFalse(monitorWaits());
	}

	/** Whether a thread of a TimedBtsTestScenario monitor waits at the barrier of its scenario. */
	private static boolean monitorWaits() {
		// Scans the stack of every live thread: a match needs both an awaitBarrier frame and a
		// monitorResponses frame on the same stack.
		return Thread.getAllStackTraces().values().stream().map(Arrays::asList)
				.anyMatch(stack -> stack.stream().anyMatch(frame -> frame.getMethodName().equals("awaitBarrier"))
						&& stack.stream().anyMatch(frame -> frame.getMethodName().equals("monitorResponses")));
	}

	@Test
	public void refusedFailedUnansweredAndSnapshotTestsAreReported() throws Exception {
		bts.answer(CreateMessage.class, rejected());
		timed(102, 0).start();
		assertEquals("reportScenarioStatus[, 102, 68]", calls.next());
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 58, null));
		timed(102, 0).start();
		// Response code 58 gives status 10 here, where BtsSettingsScenario passes 58 on unchanged.
		assertEquals("reportScenarioStatus[, 102, 10]", calls.next());
		bts.answerTimeout(CreateMessage.class);
		timed(102, 0).start();
		assertEquals("reportScenarioStatus[, 102, 28]", calls.next());
		assertEquals("reportScenarioStatus[, 102, 85]", startInSnapshotMode(timed(102, 0)));
		// The count of 3 matches the three starts that sent a CreateMessage: the snapshot start
		// sent nothing, and none of these tests sent a cancel.
		assertEquals(3, bts.getReceived().size());
	}
}
