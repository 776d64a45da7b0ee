package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.SfpMonitoringStartMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.XmlNodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStandInTestBase;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/** The SFP data monitoring and its notifications (createSfpMonitoring, SfpDataMonitoringScenario). */
public class SfpDataMonitoringScenarioTest extends BtsStandInTestBase {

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
		return factory().createSfpMonitoring(listener);
	}

	@Test
	public void sfpDataOfTheBtsReachesTheListenerUntilStopped() throws Exception {
		bts.answer(SfpMonitoringStartMessage.class, request -> new ErrorMessage(request.getScenarioId(), 36));
		bts.answer(StatusMessage.class, request -> new ErrorMessage(request.getScenarioId(), 36));
		Scenario scenario = monitoring();
		scenario.start();
		assertEquals("started", next());
		bts.send(new XmlNodeMessage(0, xml("<sfp><temperature>41</temperature><power> -3 </power></sfp>")));
		assertEquals("data {temperature=41, power=-3}", next());
		assertTrue(scenario.stop());
		assertEquals("cancelled", next());
	}

	@Test
	public void refusedFailedUnansweredSnapshotAndUncancelledMonitoringIsReported() throws Exception {
		bts.answer(SfpMonitoringStartMessage.class, request -> new ErrorMessage(request.getScenarioId(), 36));
		assertEquals("startFailed 85", startInSnapshotMode(monitoring()));
		bts.answer(SfpMonitoringStartMessage.class, request -> new RejectMessage(request.getScenarioId()));
		monitoring().start();
		assertEquals("startFailed 68", next());
		bts.answer(SfpMonitoringStartMessage.class, request -> new ErrorMessage(request.getScenarioId(), 5));
		monitoring().start();
		assertEquals("startFailed 5", next());
		bts.answerTimeout(SfpMonitoringStartMessage.class);
		monitoring().start();
		assertEquals("startFailed 28", next());
		// in snapshot mode nothing was sent
		assertEquals(3, bts.getReceived().size());

		bts.answer(SfpMonitoringStartMessage.class, request -> new ErrorMessage(request.getScenarioId(), 36));
		bts.answer(StatusMessage.class, request -> new ErrorMessage(request.getScenarioId(), 9));
		Scenario scenario = monitoring();
		scenario.start();
		assertEquals("started", next());
		scenario.stop();
		assertEquals("cancelFailed 9", next());
		bts.answer(StatusMessage.class, request -> new RejectMessage(request.getScenarioId()));
		scenario.stop();
		assertEquals("cancelFailed 68", next());
	}
}
