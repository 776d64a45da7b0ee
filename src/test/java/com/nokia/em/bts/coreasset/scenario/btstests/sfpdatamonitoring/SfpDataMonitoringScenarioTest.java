/*
 * Tests SFP data monitoring. Starting sends an SfpMonitoringStartMessage, and the XML nodes the
 * BTS then sends become a map of values for dataReceived. stop() sends a StatusMessage whose
 * answer decides between cancelled and cancelFailed. The listener here records its own calls as
 * short strings, with a code after a space, instead of using calls.of.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.SfpMonitoringStartMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.XmlNodeMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

/** The SFP data monitoring and its notifications (createSfpMonitoring, SfpDataMonitoringScenario). */
public class SfpDataMonitoringScenarioTest extends StandInFixture {

	private final SfpMonitoring listener = new SfpMonitoring() {
		@Override
		public void started() {
			calls.add("started");
		}

		@Override
		public void startFailed(int code) {
			calls.add("startFailed " + code);
		}

		@Override
		public void dataReceived(ConfigurationBase data) {
			calls.add("data " + data.getValues());
		}

		@Override
		public void cancelled() {
			calls.add("cancelled");
		}

		@Override
		public void cancelFailed(int code) {
			calls.add("cancelFailed " + code);
		}
	};

	private Scenario monitoring() {
		return factory.createSfpMonitoring(listener);
	}

	@Test
	public void sfpDataOfTheBtsReachesTheListenerUntilStopped() throws Exception {
		// The start request and the later cancel request are both answered with ok.
		bts.answer(SfpMonitoringStartMessage.class, r -> ok(r));
		bts.answer(StatusMessage.class, r -> ok(r));
		Scenario scenario = monitoring();
		scenario.start();
		assertEquals("started", calls.next());
		// The message carries scenario id 0, yet still reaches the listener. The element texts are
		// trimmed, so " -3 " becomes -3, and the values print in the order of the elements.
		bts.send(new XmlNodeMessage(0, Calls.element("<sfp><temperature>41</temperature><power> -3 </power></sfp>")));
		assertEquals("data {temperature=41, power=-3}", calls.next());
		assertTrue(scenario.stop());
		assertEquals("cancelled", calls.next());
	}

	@Test
	public void refusedFailedUnansweredSnapshotAndUncancelledMonitoringIsReported() throws Exception {
		bts.answer(SfpMonitoringStartMessage.class, r -> ok(r));
		// The snapshot start comes first and is the only one of the four starts that sends
		// nothing, which the count of 3 below relies on.
		assertEquals("startFailed 85", startInSnapshotMode(monitoring()));
		bts.answer(SfpMonitoringStartMessage.class, rejected());
		monitoring().start();
		assertEquals("startFailed 68", calls.next());
		// An error answer of 5 is passed on as startFailed 5.
		bts.answer(SfpMonitoringStartMessage.class, error(5));
		monitoring().start();
		assertEquals("startFailed 5", calls.next());
		bts.answerTimeout(SfpMonitoringStartMessage.class);
		monitoring().start();
		assertEquals("startFailed 28", calls.next());
		// in snapshot mode nothing was sent
		assertEquals(3, bts.getReceived().size());

		bts.answer(SfpMonitoringStartMessage.class, r -> ok(r));
		bts.answer(StatusMessage.class, error(9));
		Scenario scenario = monitoring();
		scenario.start();
		assertEquals("started", calls.next());
		// The result of stop() is not checked here. Each stop sends a new StatusMessage, so the
		// same scenario can be stopped twice and report each failure with its own code.
		scenario.stop();
		assertEquals("cancelFailed 9", calls.next());
		bts.answer(StatusMessage.class, rejected());
		scenario.stop();
		assertEquals("cancelFailed 68", calls.next());
	}
}
