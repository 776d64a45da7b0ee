/*
 * Tests the scenario that sets the BTS test level and resets the BTS, reporting an initializing
 * phase and a resetting phase to the listener. The answers set here cover a TestLevelRequest, a
 * parameter read and write, a ResetRequest and a ResetConfirmRequest. A step that is refused or
 * unanswered ends the run with the failed call of its phase.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterReadRequest;
import com.nokia.em.bts.coreasset.message.ParameterReadResponse;
import com.nokia.em.bts.coreasset.message.ParameterWriteRequest;
import com.nokia.em.bts.coreasset.message.ParameterWriteResponse;
import com.nokia.em.bts.coreasset.message.ResetConfirmRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusMessage;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ParameterValue;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/** The BTS status: test level set, BTS reset (createTestWithAction, TestLevelScenario). */
public class TestLevelScenarioTest extends StandInFixture {

	private final ScenarioListener listener = calls.of(ScenarioListener.class);

	private Scenario status() {
		// ON becomes the level text sent in the TestLevelRequest.
		return factory.createTestWithAction(listener, BtsTest.TestLevel.ON, "level");
	}

	/** Makes the stand-in answer every step as a BTS that accepts them, the confirmation with the given code. */
	private void answerAll(int confirmCode) {
		bts.answer(TestLevelRequest.class, request -> new TestLevelResponse(request.getScenarioId(), 36));
		// The read returns parameter 427 with value 9, yet the write sends 427 with value 1, so
		// the written value does not come from the one read.
		bts.answer(ParameterReadRequest.class,
				request -> new ParameterReadResponse(request.getScenarioId(), Map.of(427L, 9L)));
		bts.answer(ParameterWriteRequest.class, request -> new ParameterWriteResponse(request.getScenarioId(), 36));
		bts.answer(ResetRequest.class, request -> {
			// Before answering with 36, the BTS sends a status of 52 on its own, so the scenario
			// sees two ResetStatusMessages for the one request.
			bts.send(new ResetStatusMessage(request.getScenarioId(), 52));
			return new ResetStatusMessage(request.getScenarioId(), 36);
		});
		// The confirmation code is all the two tests vary: with 36 the first test checks no
		// failure, and with 9 resettingFailed[9] follows.
		bts.answer(ResetConfirmRequest.class, request -> new ResultMessage(request.getScenarioId(), confirmCode));
	}

	@Test
	public void testLevelIsSetAndTheBtsReset() throws Exception {
		answerAll(36);
		status().start();
		assertEquals("initializingStarted", calls.next());
		assertEquals("initializingCompleted", calls.next());
		assertEquals("resettingStarted", calls.next());
		assertEquals("ON", last(TestLevelRequest.class).getLevel());
		ParameterValue written = (ParameterValue) last(ParameterWriteRequest.class).getValues().get(0);
		assertEquals(427L, written.getParameterId());
		assertEquals(1L, written.getValue());
	}

	@Test
	public void refusedUnansweredAndUnconfirmedStepsAreReported() throws Exception {
		answerAll(9);
		status().start();
		assertEquals("initializingStarted", calls.next());
		assertEquals("initializingCompleted", calls.next());
		assertEquals("resettingStarted", calls.next());
		assertEquals("resettingFailed[9]", calls.next());
		// A ResetRequest answered only with status 7 gives resettingFailed[37], not 7.
		bts.answer(ResetRequest.class, request -> new ResetStatusMessage(request.getScenarioId(), 7));
		status().start();
		assertEquals("initializingStarted", calls.next());
		assertEquals("initializingCompleted", calls.next());
		assertEquals("resettingStarted", calls.next());
		assertEquals("resettingFailed[37]", calls.next());

		// A test level response of 5 instead of 36 fails initializing with 37, and an unanswered
		// one fails it with 68.
		bts.answer(TestLevelRequest.class, request -> new TestLevelResponse(request.getScenarioId(), 5));
		status().start();
		assertEquals("initializingStarted", calls.next());
		assertEquals("initializingFailed[37]", calls.next());
		bts.answerTimeout(TestLevelRequest.class);
		status().start();
		assertEquals("initializingStarted", calls.next());
		assertEquals("initializingFailed[68]", calls.next());
	}
}
