/*
 * Tests the VSWR monitoring scenario, which sends a start command, reports the statuses the BTS
 * pushes under that command's scenario id, and when stopped sends a stop command under the same
 * id. It checks that one monitor can be started a second time, and how failed starts, a failed
 * stop and a lost connection are reported.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.FlagSettingMessage;
import com.nokia.em.bts.coreasset.message.VswrMonitoringCommand;
import com.nokia.em.bts.coreasset.message.VswrStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;

public class VswrMonitorTest extends StandInFixture {

	private final Reporter reporter = calls.of(Reporter.class);

	private VswrMonitoringCommand lastCommand() {
		List<Message> received = bts.getReceived();
		return (VswrMonitoringCommand) received.get(received.size() - 1);
	}

	@Test
	public void monitoringReportsStatusesUntilStoppedAndCanStartAgain() throws Exception {
		bts.answer(VswrMonitoringCommand.class, r -> ok(r));
		Scenario monitor = factory.createVswrMonitorIndexed(Arrays.asList(1, 2), 7, reporter);
		// The second pass checks that a stopped monitor starts again and sends the same command
		// values.
		for (int run = 0; run < 2; run++) {
			// the monitor counts as running until its thread has cleaned up, just after it reported
			long end = System.nanoTime() + 5000000000L;
			for (boolean started = false; !started;) {
				try {
					monitor.start();
					started = true;
				} catch (IllegalStateException e) {
					// Fails only once the retries outlast the deadline.
					assertTrue(System.nanoTime() < end);
				}
			}
			assertEquals("reportStarted", calls.next());
			VswrMonitoringCommand start = lastCommand();
			assertEquals(Arrays.asList(true, 7, Arrays.asList(1, 2)),
					Arrays.asList(start.isStart(), start.getDeviceId(), start.getAntennaIds()));
			// Pushed unprompted under the start command's id, status 3 reaches reportStatus.
			bts.send(new VswrStatusMessage(start.getScenarioId(), 3));
			assertEquals("reportStatus[3]", calls.next());
			monitor.stop();
			assertEquals("reportStopped", calls.next());
			// The stop command reuses the start command's scenario id.
			assertEquals(Arrays.asList(false, start.getScenarioId()),
					Arrays.asList(lastCommand().isStart(), lastCommand().getScenarioId()));
		}
	}

	@Test
	public void failedStartsAndStopsAreReported() throws Exception {
		// Answer i pairs with codes[i]: error 9 passes through, a rejection gives 68, a timeout
		// 28, and the disabled flag setting 40.
		List<Answer<VswrMonitoringCommand>> answers = Arrays.asList(error(9), rejected(), timedOut(),
				// a flag setting that says the monitoring is disabled
				r -> new FlagSettingMessage(r.getScenarioId(), Calls.element(2, "")));
		int[] codes = { 9, 68, 28, 40 };
		for (int i = 0; i < codes.length; i++) {
			bts.answer(VswrMonitoringCommand.class, answers.get(i));
			assertEquals("reportStatus[" + codes[i] + "]", run(factory.createVswrMonitor(Arrays.asList(1), reporter)));
		}

		// Start succeeds but stop gets error 9, which the monitor reports as a stop failure.
		bts.answer(VswrMonitoringCommand.class,
				r -> new ErrorMessage(r.getScenarioId(), r.isStart() ? ErrorMessage.SUCCESS : 9));
		Scenario monitor = factory.createVswrMonitor(Arrays.asList(1), reporter);
		monitor.start();
		assertEquals("reportStarted", calls.next());
		monitor.stop();
		assertEquals("reportStopFailure[9]", calls.next());
		// Interrupting the scenario on the connection by the stop command's id leads to
		// reportConnectionLost.
		connection.interruptScenario(lastCommand().getScenarioId());
		assertEquals("reportConnectionLost", calls.next());
	}
}
