/*
 * Drives the software-management scenarios (software transfer, file transfer, file-transfer job,
 * software update and reporter) through the fixture's factory against the programmed bts object.
 * It checks the listener calls, which calls records as space-separated text. btsFetchesAndEnds
 * scripts a full transfer: the bts fetches the offered file, then sends an ErrorMessage with code
 * 36, an element and the final result. The tests also check two static flags the scenarios share,
 * FileTransferScenario.owner and CoreAssetFactory.recordingEnabled. Every test that changes one
 * puts it back in a finally block, so that other tests are not affected.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetElement;
import com.nokia.em.bts.coreasset.message.CoreAssetSetting;
import com.nokia.em.bts.coreasset.message.DescriptionMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.LabelMessage;
import com.nokia.em.bts.coreasset.message.ResourceRequestMessage;
import com.nokia.em.bts.coreasset.message.TitleMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

public class SoftwareManagementTest extends StandInFixture {

	private final FileTransferListener listener = calls.of(FileTransferListener.class);

	/** The BTS fetches the offered file, takes the request, reports an element, then the result. */
	private void btsFetchesAndEnds(int result) {
		// The answer returns null instead of a reply message, so the messages sent here carry the
		// whole outcome.
		answer(FileTransferRequest.class, request -> {
			int id = request.getScenarioId();
			// The fetch comes first, so its transferStarted and transferFinished are recorded
			// before the calls for the element report.
			bts.fetch(request.getFileInfo());
			bts.send(new ErrorMessage(id, 36));
			bts.send(new CoreAssetElement(id, "unit", 1, 2));
			// result is the final code: 36 ends the transfer as completed, while 5 leads to
			// transferFailed[301, null] in the failure test.
			bts.send(new CoreAssetConfigMessage(id, result));
			return null;
		});
	}

	@Test
	public void softwareTransferSendsFileToBts() throws Exception {
		File software = Calls.write(calls.newFolder(), "sw.bin", "image");
		btsFetchesAndEnds(36);
		// The last argument, true, is passed on as the request's overwrite flag, which the test
		// checks at the end.
		factory.createSoftwareTransfer(listener, calls.of(SoftwareTransferHandler.class), software, true).start();

		File copy = new File(calls.bts(), "sw.bin");
		// Four calls in order: the fetch's start and end, then a second transferStarted followed
		// by the element's unit and its two numbers.
		assertEquals("transferStarted transferFinished[" + copy + "] transferStarted elementReceived[unit, 1, 2]",
				calls.next(4));
		// The handler gets 0, and the listener gets the file the test wrote, not the bts copy.
		assertEquals("handle[0] transferCompleted[" + software + "]", calls.next(2));
		assertEquals("image", java.nio.file.Files.readString(copy.toPath()));
		assertTrue(((FileTransferRequest) bts.getReceived().get(0)).isOverwrite());
	}

	@Test
	public void fileTransferFailuresAndLabel() throws Exception {
		File file = Calls.write(calls.newFolder(), "a.bin", "a");
		btsFetchesAndEnds(5);
		factory.createFileTransfer(listener, file, false).start();
		// Skips the four fetch and element calls, which are the same as in the first test.
		calls.next(4);
		assertEquals("transferFailed[301, null]", calls.next());

		// error(7) gives requestRejected[7] and a timeout gives transferError[28]; neither comes
		// through transferFailed.
		bts.answer(FileTransferRequest.class, error(7));
		factory.createFileTransfer(listener, file, false).start();
		assertEquals("requestRejected[7]", calls.next());
		bts.answerTimeout(FileTransferRequest.class);
		factory.createFileTransfer(listener, file, false).start();
		assertEquals("transferError[28]", calls.next());

		// stopped before it started: the BTS is sent the label instead
		bts.answer(LabelMessage.class, r -> ok(r));
		// stop() returns true here even though start() was never called.
		assertTrue(factory.createFileTransfer(listener, file, false).stop());
		assertEquals("finished", calls.next());
		bts.answer(LabelMessage.class, error(9));
		factory.createFileTransfer(listener, file, false).stop();
		// A label answered with error 9 reports 302, not 9.
		assertEquals("failed[302]", calls.next());
		// an unanswered label leaves the flag that the software scenarios read as it was
		boolean recording = CoreAssetFactory.recordingEnabled;
		CoreAssetFactory.recordingEnabled = true;
		try {
			bts.answerTimeout(LabelMessage.class);
			factory.createFileTransfer(listener, file, false).stop();
			assertEquals("failed[28]", calls.next());
			// An unanswered label ends in failed[28], and owner stays false.
			assertFalse(FileTransferScenario.owner);
		} finally {
			CoreAssetFactory.recordingEnabled = recording;
		}
	}

	@Test
	public void fileTransferJobFetchesOfferedFile() throws Exception {
		// pkg.bin is written into the bts folder so the fetch can succeed; missing.bin, used
		// later, is never written, which leads to the 404.
		Calls.write(calls.bts(), "pkg.bin", "p");
		FileInfo offered = new FileInfo();
		offered.setName("pkg.bin");
		// The third argument, true, makes the job fetch the offered file. With false (further
		// down) it reports transferFinished with the bare name and fetches nothing, so the missing
		// file then gives no 404.
		bts.answer(ResourceRequestMessage.class, request -> new FileTransferMessage(request.getScenarioId(), offered, true));
		// The ack may arrive after the listener calls have been recorded, so the test waits on
		// this latch, at most five seconds, before reading it.
		CountDownLatch acked = new CountDownLatch(1);
		bts.answer(FileAckMessage.class, ack -> {
			acked.countDown();
			return null;
		});
		factory.createFileTransferJob(listener).start();
		assertTrue(calls.next(3).matches("transferStarted transferFinished\\[.*pkg.bin\\] finished"));
		assertTrue(acked.await(5, TimeUnit.SECONDS));
		// The resource request is at index 0 and the ack at index 1; the ack lists the fetched
		// names.
		assertEquals("[pkg.bin]", ((FileAckMessage) bts.getReceived().get(1)).getNames().toString());

		// the flag that the software scenarios read leaves the fetch to report its end
		FileTransferScenario.owner = true;
		try {
			factory.createFileTransferJob(listener).start();
			assertTrue(calls.next(3).matches("transferStarted transferFinished\\[.*pkg.bin\\] finished"));
			assertNull(calls.nothing());
			// Building two file transfers while owner is set turns recordingEnabled on; neither
			// transfer is started.
			factory.createFileTransfer(listener, new File("a.bin"), false);
			factory.createFileTransfer(listener, new File("a.bin"), false);
			assertTrue(CoreAssetFactory.recordingEnabled);
		} finally {
			FileTransferScenario.owner = false;
			CoreAssetFactory.recordingEnabled = false;
		}

		offered.setName("missing.bin");
		factory.createFileTransferJob(listener).start();
		// A missing file reports 404 twice: once as transferFailed and once as failed.
		assertEquals("transferFailed[404] failed[404]", calls.next(2));

		bts.answer(ResourceRequestMessage.class, request -> new FileTransferMessage(request.getScenarioId(), offered, false));
		factory.createFileTransferJob(listener).start();
		assertEquals("transferFinished[missing.bin]", calls.next());
		bts.answerTimeout(ResourceRequestMessage.class);
		factory.createFileTransferJob(listener).start();
		assertEquals("transferFailed[37]", calls.next());
		// In snapshot mode the job reports transferFailed[85], the same 85 the SetRnd scenario
		// reports in that mode.
		assertEquals("transferFailed[85]", startInSnapshotMode(factory.createFileTransferJob(listener)));
	}

	@Test
	public void softwareUpdateReportsProgressAndOutcome() throws Exception {
		answer(TitleMessage.class, request -> {
			int id = request.getScenarioId();
			bts.send(new ErrorMessage(id, 36));
			// The float value parsed from an empty element is reported as 0.0.
			bts.send(new FloatValueMessage(id, Calls.element()));
			bts.send(new CoreAssetConfigMessage(id, 36));
			return null;
		});
		factory.assignJob(listener).start();
		assertEquals("transferStarted valueReceived[0.0] finished", calls.next(3));

		// assertFailures gets three expected reports in turn; they match the codes that error(7),
		// rejected() and answerTimeout give elsewhere in these tests.
		assertFailures(TitleMessage.class, () -> factory.assignJob(listener), "failed[7]", "failed[68]", "failed[28]");
	}

	@Test
	public void softwareReporterReportsBtsAnswer() throws Exception {
		ScenarioReporter reporter = calls.of(ScenarioReporter.class);
		answer(DescriptionMessage.class, request -> {
			// This ErrorMessage takes two more arguments, null and true; after it, the setting
			// parsed from an empty element still ends in reportResult[28].
			bts.send(new ErrorMessage(request.getScenarioId(), 36, null, true));
			return new CoreAssetSetting(request.getScenarioId(), Calls.element());
		});
		factory.createSoftwareReporter(reporter).start();
		assertEquals("reportResult[28]", calls.next());
		// the flag that the software scenarios read leaves one result
		FileTransferScenario.owner = true;
		try {
			factory.createSoftwareReporter(reporter).start();
			assertEquals("reportResult[28]", calls.next());
			assertNull(calls.nothing());
		} finally {
			FileTransferScenario.owner = false;
		}

		// Here the first failure comes through reportError, while rejection and timeout come
		// through reportResult.
		assertFailures(DescriptionMessage.class, () -> factory.createSoftwareReporter(reporter), "reportError[7]",
				"reportResult[68]", "reportResult[28]");

		// stop() returns true for a reporter that is still waiting for the answer to its
		// DescriptionMessage.
		Scenario stopped = factory.createSoftwareReporter(reporter);
		startUnanswered(DescriptionMessage.class, stopped);
		assertTrue(stopped.stop());
		bts.answerTimeout(DescriptionMessage.class);
		factory.createSoftwareReporter(reporter).start();
		assertEquals("reportResult[28]", calls.next());
	}
}
