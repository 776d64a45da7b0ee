/*
 * Tests the two-step BTS test scenario: a CreateScenarioRequest whose status answer decides
 * whether a ScenarioFlagRequest follows, and then that flag request, whose answer ends the
 * scenario. Each run is a fresh scenario started directly, with the first listener call read
 * afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CreateScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioFlagRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

/** The BTS test scenario prepared, then run with its flag (createBtsFlag, BtsScenarioTest). */
public class BtsScenarioTestTest extends StandInFixture {

	private final ResultHandler handler = calls.of(ResultHandler.class);

	private Scenario test() {
		return factory.createBtsFlag(handler, Boolean.TRUE);
	}

	@Test
	public void preparedScenarioRunsWithItsFlag() throws Exception {
		bts.answer(CreateScenarioRequest.class, request -> {
			bts.send(new ScenarioStatusMessage(request.getScenarioId(), 52));
			return new ScenarioStatusMessage(request.getScenarioId(), 51);
		});
		bts.answer(ScenarioFlagRequest.class, r -> ok(r));
		test().start();
		assertEquals("reportStatus[52]", calls.next());
		assertEquals("reportStatus[51]", calls.next());
		assertEquals("onSuccess", calls.next());
		// The flag sent is the Boolean the scenario was built with.
		assertEquals(Boolean.TRUE, last(ScenarioFlagRequest.class).getFlag());
	}

	@Test
	public void refusedUnpreparedUnansweredAndSnapshotScenariosAreReported() throws Exception {
		// With status 51 the flag request goes out, and its rejection gives 68.
		bts.answer(CreateScenarioRequest.class, request -> new ScenarioStatusMessage(request.getScenarioId(), 51));
		bts.answer(ScenarioFlagRequest.class, rejected());
		test().start();
		assertEquals("onError[68]", calls.next());
		// Status 53 is reported as a status; no further call is read for this run.
		bts.answer(CreateScenarioRequest.class, request -> new ScenarioStatusMessage(request.getScenarioId(), 53));
		test().start();
		assertEquals("reportStatus[53]", calls.next());
		// Status 7 is reported as error 37.
		bts.answer(CreateScenarioRequest.class, request -> new ScenarioStatusMessage(request.getScenarioId(), 7));
		test().start();
		assertEquals("onError[37]", calls.next());
		// A rejection and a timeout of the first request give 68 and 28, as for the one-request
		// scenarios.
		bts.answer(CreateScenarioRequest.class, rejected());
		test().start();
		assertEquals("onError[68]", calls.next());
		bts.answerTimeout(CreateScenarioRequest.class);
		test().start();
		assertEquals("onError[28]", calls.next());
		assertEquals("onError[85]", startInSnapshotMode(test()));
	}
}
