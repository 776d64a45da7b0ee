/*
 * Runs the cabinet test scenario against the fixture's bts, which answers each CreateMessage with
 * a ResetResponse holding a status and, for an accepted test, the file info of the entries file.
 * In the first test the entries file is fetched, the listener gets notifyStarted with size 120,
 * and the bts's ack ends the test with notifyFinished[-1] and a FileAckMessage naming the file.
 * The second test reports, in turn, a stop, a failing status, an unfetchable file, a timeout,
 * snapshot mode and a stop while the shared static call counter is not 0. Static switches it
 * changes are put back in a finally block.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.EntriesMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

/** The cabinet test (createCabinetTest, CabinetTestScenario). */
public class CabinetTestScenarioTest extends StandInFixture {

	/**
	 * Each callback on the listener is recorded as one text line, which calls.next() returns in
	 * order.
	 */
	private final CabinetTestParams listener = calls.of(CabinetTestParams.class);

	private Scenario cabinetTest() {
		// The fixed arguments make the request's description checkable: the test expects them
		// concatenated as 0, 4, 5, 6, 7, 1, 2, 3, true.
		return factory.createCabinetTest(listener, 0, true, 1, 2, 3, 4, 5, 6, 7);
	}

	/** Makes the stand-in accept the test with the given entries file, its size given as 120. */
	private void accept(String fileName) {
		FileInfo info = new FileInfo();
		info.setPath(fileName);
		info.setName(fileName);
		info.setSize("120");
		// This handler stays until it is replaced, so every later CreateMessage gets status 34
		// with this file info.
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, info));
	}

	@Test
	public void cabinetTestStartsWithTheEntriesFileAndEndsWithTheBtsAck() throws Exception {
		File entries = new File(FileTransfer.btsFolder(), "bts-cabinet-entries.xml");
		Files.writeString(entries.toPath(), "<entries><entry/></entries>");
		accept(entries.getName());
		cabinetTest().start();
		// the tag names are empty, so no entry is read from the file or from an entries message
		assertEquals("notifyStarted[120, []]", calls.next());
		// Traced from the arguments (0, true, 1, 2, ..., 7): the description is "0" + "4567" +
		// "123" + "true", not the order they were passed in.
		assertEquals("04567123true", last(CreateMessage.class).getDescription());
		int id = last(CreateMessage.class).getScenarioId();
		bts.send(new EntriesMessage(id, Calls.element("<entries><entry/></entries>")));
		// The ack to the scenario's own CreateMessage ends it; the file is acknowledged only then,
		// so the last FileAckMessage names the entries file.
		bts.send(ack(last(CreateMessage.class)));
		assertEquals("notifyFinished[-1]", calls.next());
		assertEquals(List.of(entries.getName()), last(FileAckMessage.class).getNames());
	}

	@Test
	public void stoppedFailedUnfetchedUnansweredAndSnapshotTestsAreReported() throws Exception {
		File entries = new File(FileTransfer.btsFolder(), "bts-cabinet-entries.xml");
		Files.writeString(entries.toPath(), "<entries/>");
		accept(entries.getName());
		// The cancel sent by stop() is acknowledged, which lets stop() return true and finish with
		// -1.
		answer(CancelMessage.class, request -> ack(request));
		Scenario scenario = cabinetTest();
		scenario.start();
		assertEquals("notifyStarted[120, []]", calls.next());
		assertTrue(scenario.stop());
		assertEquals("notifyFinished[-1]", calls.next());

		// A status of 42 with no file info is passed to notifyStatus as it is.
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 42, null));
		CabinetTestScenario failed = (CabinetTestScenario) cabinetTest();
		failed.start();
		assertEquals("notifyStatus[42]", calls.next());
		// A file info naming a file that is not in the bts folder ends the test with status 81.
		accept("bts-cabinet-no-such-file.xml");
		cabinetTest().start();
		assertEquals("notifyStatus[81]", calls.next());
		// With the CreateMessage left unanswered, the status is 28.
		bts.answerTimeout(CreateMessage.class);
		cabinetTest().start();
		assertEquals("notifyStatus[28]", calls.next());
		assertEquals("notifyStatus[85]", startInSnapshotMode(cabinetTest()));

		// stopped before the BTS answered, while the scenarios' call counter is not 0: one status only; the failed
		// test's thread reads the counter after reporting its status, so it is set once that thread has ended
		for (int i = 0; failed.started && i < 500; i++) {
			Thread.sleep(10);
		}
		// The loop above waits at most 500 × 10 ms, five seconds, so the failed test's thread
		// cannot read callCount after it is set to 1 below.
		assertFalse(failed.started);
		// Both static switches are restored in the finally block, so later tests see callCount 0
		// and the recording switch as it was found.
		boolean recording = CoreAssetFactory.recordingEnabled;
		CabinetTestScenario.callCount = 1;
		try {
			scenario = cabinetTest();
			startUnanswered(CreateMessage.class, scenario);
			scenario.stop();
			assertEquals("notifyStatus[62]", calls.next());
			// No second callback may follow the single notifyStatus[62].
			assertNull(calls.nothing());
		} finally {
			CabinetTestScenario.callCount = 0;
			CoreAssetFactory.recordingEnabled = recording;
		}
	}
}
