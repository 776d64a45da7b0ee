/*
 * Checks the scenario that asks the BTS for a test report by name and receives it as a file
 * transfer. On success the fetched file reaches the callback through onFile and its name is
 * acknowledged; otherwise onStatus reports a code. The answer helper replies to every
 * ReportMessage with a FileTransferMessage, and the first test writes the report into
 * FileTransfer.btsFolder() before the run.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

/** The report of a BTS test (createTestInfo, BtsTestReportScenario run by ScenarioRunner). */
public class BtsTestReportScenarioTest extends StandInFixture {

	private final BtsCallback callback = calls.of(BtsCallback.class);

	private Scenario report(String path) {
		// The 3 is sent as the ReportMessage type, as the first test asserts.
		return factory.createTestInfo(callback, path, 3);
	}

	/** Answers each report request with the file of the given path, in a message of the given type. */
	private void answer(int type, String path) {
		// One FileInfo, with both path and name set to the given path, is shared by every reply.
		// The type is the FileTransferMessage code: 34 leads to the fetch, and 41 gives
		// onStatus[5] below.
		FileInfo info = new FileInfo();
		info.setPath(path);
		info.setName(path);
		bts.answer(ReportMessage.class, request -> new FileTransferMessage(request.getScenarioId(), type, info));
	}

	@Test
	public void reportFileOfTheBtsIsFetched() throws Exception {
		File report = new File(FileTransfer.btsFolder(), "bts-test-report.xml");
		Files.writeString(report.toPath(), "<report/>");
		answer(34, report.getName());
		report(report.getName()).start();
		assertEquals("onStarted", calls.next());
		String call = calls.next();
		assertTrue(call, call.startsWith("onFile["));
		// The callback reports onFile[<path>]; cutting off the 7 characters of "onFile[" and the
		// closing bracket leaves the path of the fetched copy, whose content must match what was
		// written.
		assertEquals("<report/>", Files.readString(new File(call.substring(7, call.length() - 1)).toPath()));
		assertEquals(report.getName(), last(ReportMessage.class).getReportName());
		assertEquals(3, last(ReportMessage.class).getType());
		// After the transfer the file name is acknowledged to the BTS in a FileAckMessage.
		assertEquals(List.of(report.getName()), last(FileAckMessage.class).getNames());
	}

	@Test
	public void missingFailedUnansweredAndSnapshotReportsAreReported() throws Exception {
		// A name with no file behind it in the BTS folder still starts the run, then ends it with
		// onStatus[7].
		answer(34, "bts-test-no-such-report.xml");
		report("bts-test-no-such-report.xml").start();
		assertEquals("onStarted", calls.next());
		assertEquals("onStatus[7]", calls.next());
		answer(41, "x");
		report("x").start();
		assertEquals("onStarted", calls.next());
		assertEquals("onStatus[5]", calls.next());
		bts.answerTimeout(ReportMessage.class);
		report("x").start();
		assertEquals("onStarted", calls.next());
		// An unanswered report request gives -1, not the 28 that the other scenarios in this
		// package report.
		assertEquals("onStatus[-1]", calls.next());
		assertEquals("onStatus[85]", startInSnapshotMode(report("x")));
	}
}
