/*
 * Checks the testing that follows a BTS status reset. A ResetRequest starts it, the status
 * indications the BTS sends are passed on, and when it ends the test level is set back to OFF and
 * a tech log is requested. Replies are tied to a run by the request's scenario id, and the
 * listener calls are read in the order they were made.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.StatusIndication;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TechLogResponse;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

/** The testing after the BTS status reset (createTestLong, ResetScenario). */
public class ResetScenarioTest extends StandInFixture {

	private final ScenarioListener listener = calls.of(ScenarioListener.class);

	private Scenario testing() {
		// The 30 becomes the timeout in seconds of the first tech log entry, and "selftest"
		// becomes its test name, as the first test asserts.
		return factory.createTestLong(listener, 30L, "selftest");
	}

	/** Makes the stand-in accept the test level off and the tech log request. */
	private void answerCleanUp() {
		// Both clean-up requests are answered with code 36. Every test sets these before starting,
		// so the requests sent after testing get a reply.
		bts.answer(TestLevelRequest.class, request -> new TestLevelResponse(request.getScenarioId(), 36));
		bts.answer(TechLogRequest.class, request -> new TechLogResponse(request.getScenarioId(), 36));
	}

	@Test
	public void testingReportsTheStatusesTheBtsSendsAndCollectsTheTechLog() throws Exception {
		answerCleanUp();
		// The handler sends the reset response and a status indication itself, then returns an
		// ack, so the scenario receives all three for the one request, in that order.
		answer(ResetRequest.class, request -> {
			bts.send(new ResetResponse(request.getScenarioId(), 34, null));
			bts.send(new StatusIndication(request.getScenarioId(), "fan", "ok"));
			return ack(request);
		});
		testing().start();
		assertEquals("notifyResettingCompleted", calls.next());
		assertEquals("notifyTestingStarted", calls.next());
		assertEquals("notifyStatus[fan, ok]", calls.next());
		assertEquals("notifyAck[-1]", calls.next());
		assertEquals("notifyTestingCompleted", calls.next());
		// The clean-up requests are checked only after notifyTestingCompleted; the level sent is
		// OFF.
		assertEquals("OFF", last(TestLevelRequest.class).getLevel());
		assertEquals("selftest", last(TechLogRequest.class).getTestName());
		assertEquals(30L, last(TechLogRequest.class).getEntries().get(0).getTimeoutS());
	}

	@Test
	public void stoppedUnsyncedRefusedAndUnansweredTestingIsReported() throws Exception {
		answerCleanUp();
		bts.answer(ResetRequest.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		Scenario scenario = testing();
		scenario.start();
		assertEquals("notifyResettingCompleted", calls.next());
		assertEquals("notifyTestingStarted", calls.next());
		assertTrue(scenario.stop());
		// The ack for the stop's CancelMessage is sent here by hand, and notifyAck and
		// notifyTestingStopped come only after it.
		bts.send(ack(last(CancelMessage.class)));
		assertEquals("notifyAck[-1]", calls.next());
		assertEquals("notifyTestingStopped", calls.next());

		bts.answer(ResetRequest.class, request -> {
			bts.send(new ResetResponse(request.getScenarioId(), 34, null));
			// The reset response arrives, but the request itself is answered with code 39, and
			// that code is what notifySyncFailure carries.
			return new TestReply(request.getScenarioId(), 39);
		});
		bts.answer(CancelMessage.class, request -> new TestReply(request.getScenarioId(), 39));
		testing().start();
		assertEquals("notifyResettingCompleted", calls.next());
		assertEquals("notifyTestingStarted", calls.next());
		assertEquals("notifySyncFailure[39]", calls.next());
		// the failure ends the testing: a further sync message that is not OK is not retried
		bts.send(new TestReply(last(ResetRequest.class).getScenarioId(), 39));
		// A null from calls.nothing() shows that no further call was recorded.
		assertNull(calls.nothing());
		// one cancel of the stop above, two of the retries
		assertEquals(3, bts.getReceived().stream().filter(CancelMessage.class::isInstance).count());

		bts.answer(ResetRequest.class, request -> new ResetResponse(request.getScenarioId(), 58, null));
		testing().start();
		assertEquals("notifyResettingCompleted", calls.next());
		// Response code 58 reaches notifyError unchanged, and only after resetting is reported
		// complete.
		assertEquals("notifyError[58]", calls.next());
		bts.answerTimeout(ResetRequest.class);
		testing().start();
		assertEquals("notifyResettingCompleted", calls.next());
		// An unanswered ResetRequest still reports resetting as completed, then notifyError[68],
		// the code that refused requests give in the other tests.
		assertEquals("notifyError[68]", calls.next());
	}
}
