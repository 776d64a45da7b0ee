/*
 * Checks the performance report scenarios: the request they send, the status they report for each
 * kind of BTS answer, and how notifications arriving later are handled. Reports come back through
 * the recorded PerformanceSource and FileTransferListener as strings read with calls.next.
 * Messages the scenario sends are read from bts.getReceived in sending order. The last test runs
 * the XML parser on its own against a small file.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Map;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.PerformanceReportRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.CounterConsumer;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceXmlParser;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;

public class PerformanceReportTest extends StandInFixture {

	/**
	 * The same map must reach the request unchanged, which the first test checks with equals.
	 */
	private final Map<String, String> parameters = Map.of("period", "15");
	private final PerformanceSource source = calls.of(PerformanceSource.class);
	private final FileTransferListener transfers = calls.of(FileTransferListener.class);

	@Test
	public void reportOrderedAndNotifiedFilesAcknowledged() throws Exception {
		bts.answer(PerformanceReportRequest.class, r -> ok(r));
		PerformanceType type = calls.of(PerformanceType.class);
		// A request made this way, with the trailing flag true, asks for measurement results in
		// CONTINUOUS mode, as the assertions below check.
		factory.createPerformanceReportWithSource(type, source, transfers, "cell", parameters, true).start();
		assertEquals("reportStatus[36]", calls.next());
		PerformanceReportRequest request = (PerformanceReportRequest) bts.getReceived().get(0);
		assertEquals("cell", request.getMeasurement());
		assertEquals(parameters, request.getParameters());
		assertTrue(request.isMeasurementResults());
		assertEquals(PerformanceMode.CONTINUOUS, request.getMode());

		// no notified file name splits into the parts the handler looks for (its separators are empty): none is
		// fetched, and the notification is not acknowledged; one without files is
		FileInfo file = new FileInfo();
		file.setName("PM_1_2_3_cell_5_6.xml");
		bts.send(new PerformanceNotification(90, new FileInfo[] { file }));
		bts.send(new PerformanceNotification(91, new FileInfo[0]));
		// Each notification starts a transfer, and only the one without files also finishes. Its
		// FileAckMessage is therefore the second and last message received, and it carries that
		// notification's id, 91.
		assertEquals("transferStarted transferStarted transferFinished", calls.next(3));
		FileAckMessage ack = (FileAckMessage) bts.getReceived().get(1);
		assertEquals(91, ack.getScenarioId());
		assertEquals(2, bts.getReceived().size());
	}

	@Test
	public void reportModesAndFailures() throws Exception {
		// An error, a rejection and a timeout give statuses 7, 68 and 28; the error code reaches
		// the listener unchanged.
		bts.answer(PerformanceReportRequest.class, error(7));
		factory.createPerformanceReportFull(PerformanceMode.SINGLE, calls.of(PerformanceType.class), source,
				transfers, "cell", parameters, false).start();
		assertEquals("reportStatus[7]", calls.next());
		// The full factory method takes the mode as an argument, and SINGLE is what the request
		// carries.
		assertEquals(PerformanceMode.SINGLE, ((PerformanceReportRequest) bts.getReceived().get(0)).getMode());

		bts.answer(PerformanceReportRequest.class, rejected());
		factory.createPerformanceReport(source, transfers, "cell", parameters, false).start();
		assertEquals("reportStatus[68]", calls.next());
		bts.answerTimeout(PerformanceReportRequest.class);
		factory.createPerformanceReport(source, transfers, "cell", parameters, false).start();
		assertEquals("reportStatus[28]", calls.next());

		// Stopping a scenario that is still waiting for its answer reports the same status as a
		// timeout.
		Scenario scenario = factory.createPerformanceReport(source, transfers, "cell", parameters, false);
		startUnanswered(PerformanceReportRequest.class, scenario);
		assertTrue(scenario.stop());
		assertEquals("reportStatus[28]", calls.next());
	}

	@Test
	public void parserFindsNoFileWithItsEmptyUrlPrefix() throws Exception {
		File report = Calls.write(calls.newFolder(), "pm.xml", "<report/>");
		PerformanceXmlParser parser = new PerformanceXmlParser(calls.of(CounterConsumer.class));
		// parse fails with MalformedURLException before any counter reaches the consumer, as the
		// empty calls queue confirms.
		assertThrows(MalformedURLException.class, () -> parser.parse(report));
		assertTrue(calls.isEmpty());
	}
}
