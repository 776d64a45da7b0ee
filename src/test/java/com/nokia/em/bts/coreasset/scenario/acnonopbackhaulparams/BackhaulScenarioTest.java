/*
 * Checks that both ways of building the backhaul-parameters scenario send an
 * AcNonOpBackhaulParamsRequest and pass the very message object the BTS answered with to the
 * listener's paramsReceived.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.AcNonOpBackhaulParamsRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

public class BackhaulScenarioTest extends StandInFixture {

	private final AcnonoBackhaulParams listener = calls.of(AcnonoBackhaulParams.class);

	private Scenario create() {
		return factory.createAcnonoWithOptions(listener, AcnonoBackhaulOptions.DEFAULT);
	}

	@Test
	public void optionsAndFlagRequestsReportParams() throws Exception {
		AcNonOpBackhaulParamsMessage[] answers = new AcNonOpBackhaulParamsMessage[2];
		// The answer stores itself by request: slot 0 for the options request, whose enabled flag
		// is null, and slot 1 for the flag request, so each can be compared with what the listener
		// got.
		bts.answer(AcNonOpBackhaulParamsRequest.class, request -> answers[request.getEnabled() == null ? 0 : 1] =
				new AcNonOpBackhaulParamsMessage(request.getScenarioId(), null));
		String withOptionsResult = run(create());
		assertEquals("paramsReceived[" + answers[0] + "]", withOptionsResult);
		assertSame(answers[0], calls.arguments.get(0));
		String withFlagResult = run(factory.createAcnonoFlag(listener, true));
		assertEquals("paramsReceived[" + answers[1] + "]", withFlagResult);
		assertSame(answers[1], calls.arguments.get(1));

		// Received messages are in the order they were sent: the options request first, then the
		// flag request, and each carries only its own field while the other is null.
		AcNonOpBackhaulParamsRequest withOptions = (AcNonOpBackhaulParamsRequest) bts.getReceived().get(0);
		assertNull(withOptions.getEnabled());
		assertEquals(AcnonoBackhaulOptions.DEFAULT, withOptions.getOptions());
		AcNonOpBackhaulParamsRequest withFlag = (AcNonOpBackhaulParamsRequest) bts.getReceived().get(1);
		assertEquals(Boolean.TRUE, withFlag.getEnabled());
		assertNull(withFlag.getOptions());
	}
}
