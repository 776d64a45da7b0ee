/*
 * Tests the BTS test that runs for a set time and then hands a result file to the listener. Once
 * its timeout has passed, the scenario ends the test with an EndMessage, asks for the named
 * report, and passes the fetched file to setResultFile. A stopped test reports its state but never
 * asks for the report, and bad response codes at start become reportStatus calls.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.EndMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

/** The BTS test with a result file (createBtsTest…, ResultFileTestScenario). */
public class ResultFileTestScenarioTest extends StandInFixture {

	private final ScenarioListener2 listener = calls.of(ScenarioListener2.class);

	/** A test that the scenario ends after timeoutMs. */
	private Scenario test(int timeoutMs) {
		// Only the timeout varies; "report" and 2 become the ReportMessage name and type that are
		// asserted below.
		return factory.createBtsTestVector(listener, 5, new Vector<>(List.of("a", "b")), true, "report", 2,
				timeoutMs, "label");
	}

	@Test
	public void testEndsWhenItsTimeIsUpAndHandsOnTheResultFile() throws Exception {
		File result = new File(FileTransfer.btsFolder(), "bts-test-result.txt");
		Files.writeString(result.toPath(), "passed");
		// The result file is written into the BTS folder before the run, and the FileInfo with its
		// name and type is what every report request is answered with.
		FileInfo info = new FileInfo();
		info.setName(result.getName());
		info.setType("txt");
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		answer(EndMessage.class, request -> ack(request));
		bts.answer(ReportMessage.class, request -> new FileTransferMessage(request.getScenarioId(), 34, info));
		// With a timeout of 0, the test ends straight after it starts, so the whole sequence runs
		// without the test sending anything to the BTS.
		test(0).start();
		assertEquals("onStart", calls.next());
		assertEquals("setState[-1]", calls.next());
		String call = calls.next();
		assertTrue(call, call.startsWith("setResultFile["));
		// Cutting off the 14 characters of "setResultFile[" and the closing bracket leaves the
		// path of the fetched copy.
		assertEquals("passed", Files.readString(new File(call.substring(14, call.length() - 1)).toPath()));
		assertEquals("report", last(ReportMessage.class).getReportName());
		assertEquals(2, last(ReportMessage.class).getType());
		assertEquals(List.of(result.getName()), last(FileAckMessage.class).getNames());
	}

	@Test
	public void stoppedFailedAndSnapshotTestsAreReported() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		answer(CancelMessage.class, request -> ack(request));
		Scenario scenario = test(60000);
		scenario.start();
		assertEquals("onStart", calls.next());
		// Progress sent while the 60 s timeout runs is reported as reportProgress[-1].
		bts.send(new ProgressMessage(last(CreateMessage.class).getScenarioId(), Calls.element("<progress/>")));
		assertEquals("reportProgress[-1]", calls.next());
		assertTrue(scenario.stop());
		assertEquals("setState[-1]", calls.next());
		// A stopped test never asks for the report, so no ReportMessage was sent.
		assertNull(last(ReportMessage.class));

		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 27, null));
		test(0).start();
		// Response code 27 gives reportStatus 4, and code 42 gives reportStatus 6.
		assertEquals("reportStatus[4]", calls.next());
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 42, null));
		test(0).start();
		assertEquals("reportStatus[6]", calls.next());
		assertEquals("reportStatus[85]", startInSnapshotMode(test(0)));
	}
}
