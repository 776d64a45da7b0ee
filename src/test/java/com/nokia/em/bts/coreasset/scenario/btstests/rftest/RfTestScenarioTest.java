/*
 * Tests the RF test, which sends its mode and a description built from its items in a
 * CreateMessage, then reports started, progress, finished or failed to the RfTest listener. A
 * TestReply with the test's scenario id ends it, either with its code or with a type found in a
 * result element. A stop cancels the test by its mode name, and refusals, timeouts and snapshot
 * mode become rfTestFailed with a status.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.MessageFlags;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

/** The RF test (createRfTestList, RfTestScenario with ScenarioFormatter). */
public class RfTestScenarioTest extends StandInFixture {

	private final RfTest listener = calls.of(RfTest.class);

	private Scenario rfTest() {
		// Two items: the first has every value set, while the second has only its name m, with
		// null steps, -1 values and empty text, which shows what the description leaves out.
		return factory.createRfTestList(listener, RfTest.RfTestMode.TX,
				List.of(new RfTestItem("n", List.of(new RfStep(5, 1.5f, "s", "v")), 7, 2.5f, "x"),
						new RfTestItem("m", null, -1, -1f, "")));
	}

	@Test
	public void rfTestOfTheItemsReportsProgressAndResult() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		rfTest().start();
		assertEquals("rfTestStarted", calls.next());
		// the tag names are empty: the description holds the values, and leaves out those of -1 or empty
		assertEquals("51.5svn2.57xm", last(CreateMessage.class).getDescription());
		assertEquals("TX", last(CreateMessage.class).getType());
		int id = last(CreateMessage.class).getScenarioId();
		bts.send(new ProgressMessage(id, Calls.element("<progress/>")));
		// Progress carrying the running test's id becomes rfTestProgress[-1].
		assertEquals("rfTestProgress[-1]", calls.next());
		bts.send(new TestReply(id, 34));
		assertEquals("rfTestFinished[34]", calls.next());
	}

	@Test
	public void rfTestResultKeptWhileMatchingGoesOn() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		rfTest().start();
		assertEquals("rfTestStarted", calls.next());
		// The element is made the root of its own document before it is sent in the reply.
		Element result = Calls.element(1, "");
		result.getOwnerDocument().appendChild(result);
		// MessageFlags.keepMatching is static and so seen by every test; the finally resets it
		// even if send throws, so later tests are not affected.
		MessageFlags.keepMatching = true;
		try {
			bts.send(new TestReply(last(CreateMessage.class).getScenarioId(), result));
		} finally {
			MessageFlags.keepMatching = false;
		}
		// the tag names are empty: the text matches every kind, and the last one's type is kept
		assertEquals("rfTestFinished[27]", calls.next());
	}

	@Test
	public void stoppedRefusedFailedUnansweredAndSnapshotRfTestsAreReported() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		bts.answer(CancelMessage.class, request -> new TestReply(request.getScenarioId(), 39));
		Scenario scenario = rfTest();
		scenario.start();
		assertEquals("rfTestStarted", calls.next());
		assertTrue(scenario.stop());
		// The cancel answered with 39 counts as a finish, not a failure, and carries the mode TX
		// as its test name.
		assertEquals("rfTestFinished[39]", calls.next());
		assertEquals("TX", last(CancelMessage.class).getTestName());
		// a BTS that goes silent once the test runs
		rfTest().start();
		assertEquals("rfTestStarted", calls.next());
		bts.send(new TimeoutMessage(last(CreateMessage.class).getScenarioId()));
		// A TimeoutMessage for the running test gives rfTestFailed[28].
		assertEquals("rfTestFailed[28]", calls.next());

		bts.answer(CreateMessage.class, rejected());
		rfTest().start();
		assertEquals("rfTestFailed[68]", calls.next());
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 42, null));
		rfTest().start();
		// Response code 42 is passed on unchanged here, where BtsTestScenario reports it as 6.
		assertEquals("rfTestFailed[42]", calls.next());
		bts.answerTimeout(CreateMessage.class);
		rfTest().start();
		assertEquals("rfTestFailed[28]", calls.next());
		assertEquals("rfTestFailed[85]", startInSnapshotMode(rfTest()));
	}
}
