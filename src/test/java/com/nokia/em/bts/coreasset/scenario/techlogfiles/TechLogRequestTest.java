/*
 * Checks the tech-log request scenarios. It covers the TechLogRequest variants and the entries
 * they carry, reading and setting entries through TechLogFilesRequest, and log creation started by
 * a TechLogStartRequest, which keeps reporting file lists until it is stopped. entries() renders
 * the entries of the n-th received request as id:timeout:name. parsed() builds a reply message
 * from an empty element.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.AssetFlags;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TechLogResponse;
import com.nokia.em.bts.coreasset.message.TechLogStartRequest;
import com.nokia.em.bts.coreasset.message.TechLogStartResponse;
import com.nokia.em.bts.coreasset.message.TechLogStopRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.message.Message;

public class TechLogRequestTest extends StandInFixture {

	private String entries(int request) {
		StringBuilder text = new StringBuilder();
		// The index counts every message the bts received in the test, so it follows the order in
		// which the scenarios were started.
		for (TechLogScenarioEntry entry : ((TechLogRequest) bts.getReceived().get(request)).getEntries()) {
			text.append(entry.getScenarioId()).append(':').append(entry.getTimeoutS()).append(':')
					.append(entry.getTestName()).append(' ');
		}
		return text.toString();
	}

	/** The BTS answers with a message parsed from an element it left empty. */
	private static Message parsed(Message request, boolean fileList) throws Exception {
		// Both message types are built from the empty element of Calls.element(), so the tests see
		// their contents as an empty list "[]".
		return fileList ? new TechLogFileListMessage(request.getScenarioId(), Calls.element())
				: new TechLogFilesMessage(request.getScenarioId(), Calls.element());
	}

	@Test
	public void techLogRequestsCarryTheirTestsAndReportStatus() throws Exception {
		TechLogType type = calls.of(TechLogType.class);
		bts.answer(TechLogRequest.class, request -> new TechLogResponse(request.getScenarioId(), 36));
		factory.createTechLog(type).start();
		assertEquals("reportStatus[36]", calls.next());
		factory.createTechLogNamed(type, "rx").start();
		// The reports of the next runs are taken without checking; only the requests those runs
		// sent are checked below.
		calls.next();
		factory.assignTechLogName(type, "tx").start();
		calls.next();
		factory.createTechLogWithMap(type, "rx", 5, Map.of(1L, 30L)).start();
		calls.next();
		factory.createTechLogList(type, 6, List.of(new TechLogScenarioEntry(2L, 10L, "tx"))).start();
		calls.next();
		factory.createTechLogIds(type, "rx", List.of(3, 4)).start();
		assertEquals("reportStatus[36]", calls.next());

		TechLogRequest plain = (TechLogRequest) bts.getReceived().get(0);
		assertNull(plain.getTestName());
		// The plain variant sends type "0" and no test name, while the map variant sends its int 5
		// as "5".
		assertEquals("0", plain.getType());
		// The first three variants carry no entries.
		assertEquals("", entries(0) + entries(1) + entries(2));
		assertEquals("rx", ((TechLogRequest) bts.getReceived().get(1)).getTestName());
		assertEquals("5", ((TechLogRequest) bts.getReceived().get(3)).getType());
		// Map key 1 becomes the scenario id and value 30 becomes the timeout, together with the
		// given name rx.
		assertEquals("1:30:rx ", entries(3));
		assertEquals("2:10:tx ", entries(4));
		// Ids 3 and 4 each get timeout 0 and the shared name rx.
		assertEquals("3:0:rx 4:0:rx ", entries(5));
	}

	@Test
	public void techLogRequestFailures() throws Exception {
		TechLogType type = calls.of(TechLogType.class);
		assertFailures(TechLogRequest.class, () -> factory.createTechLog(type), "reportStatus[7]", "reportStatus[68]",
				"reportStatus[28]");

		// A scenario stopped while its request is unanswered reports 28 through the same
		// reportStatus call.
		Scenario scenario = factory.createTechLogNamed(type, "rx");
		startUnanswered(TechLogRequest.class, scenario);
		assertTrue(scenario.stop());
		assertEquals("reportStatus[28]", calls.next());
	}

	@Test
	public void techLogEntriesReadAndSet() throws Exception {
		TechLogHandler handler = calls.of(TechLogHandler.class);
		answer(TechLogFilesRequest.class, request -> parsed(request, false));
		factory.createTechLogHandlerScenario(handler).start();
		// An answer parsed from an empty element gives an empty entry list.
		assertEquals("reportEntries[[]]", calls.next());
		// the BTS's answer names none of the entries to set
		TechLogEntry entry = new TechLogEntry("trace", 1);
		factory.createTechLogEntries(handler, List.of(entry)).start();
		// The answer names none of the entries, so setting them fails with 28 even though the bts
		// did reply.
		assertEquals("fail[28]", calls.next());
		assertEquals(List.of(entry), ((TechLogFilesRequest) bts.getReceived().get(1)).getEntries());

		bts.answer(TechLogFilesRequest.class, error(7));
		factory.createTechLogEntries(handler, List.of(entry)).start();
		factory.createTechLogHandlerScenario(handler).start();
		// The set scenario and the read scenario report the same fail code, so one answer rule
		// covers both.
		assertEquals("fail[7] fail[7]", calls.next(2));
		bts.answer(TechLogFilesRequest.class, rejected());
		factory.createTechLogEntries(handler, List.of(entry)).start();
		factory.createTechLogHandlerScenario(handler).start();
		assertEquals("fail[68] fail[68]", calls.next(2));
		bts.answerTimeout(TechLogFilesRequest.class);
		factory.createTechLogHandlerScenario(handler).start();
		assertEquals("fail[28]", calls.next());
	}

	@Test
	public void techLogCreationReportsFilesUntilStopped() throws Exception {
		TechLogOptions options = calls.of(TechLogOptions.class);
		bts.answer(TechLogStartRequest.class, request -> new TechLogStartResponse(request.getScenarioId(), 1, 2));
		Scenario scenario = factory.createTechLogWithOptions(options);
		scenario.start();
		// The start response's two numbers are reported in order: 1 as the initial status and 2 as
		// the status.
		assertEquals("reportInitialStatus[1] reportStatus[2]", calls.next(2));
		// The file list is sent unprompted with the first request's scenario id, which is how it
		// reaches this scenario.
		bts.send(parsed(bts.getReceived().get(0), true));
		assertEquals("reportStatus[[]]", calls.next());
		// With AssetFlags.enabled set, the same message still gives a single reportStatus[[]]; the
		// flag is reset in the finally block.
		AssetFlags.enabled = true;
		try {
			bts.send(parsed(bts.getReceived().get(0), true));
		} finally {
			AssetFlags.enabled = false;
		}
		assertEquals("reportStatus[[]]", calls.next());
		// Stopping sends a TechLogStopRequest, which arrives as the second message.
		assertTrue(scenario.stop());
		assertTrue(bts.getReceived().get(1) instanceof TechLogStopRequest);

		bts.answer(TechLogStartRequest.class, error(7));
		factory.createTechLogWithOptions(options).start();
		// On failure, the same code is reported both as the initial status and as the status.
		assertEquals("reportInitialStatus[7] reportStatus[7]", calls.next(2));
		bts.answer(TechLogStartRequest.class, rejected());
		factory.createTechLogWithOptions(options).start();
		assertEquals("reportInitialStatus[68] reportStatus[68]", calls.next(2));
		bts.answerTimeout(TechLogStartRequest.class);
		factory.createTechLogWithOptions(options).start();
		assertEquals("reportInitialStatus[28] reportStatus[28]", calls.next(2));
	}
}
