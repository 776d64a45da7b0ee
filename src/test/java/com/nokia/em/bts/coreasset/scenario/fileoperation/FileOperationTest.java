/*
 * Runs the file operation scenarios: fetching files the bts offers in a DataMessage, requesting a
 * list of files, and file jobs sent as FileOperationMessage. Each run's callbacks are read in
 * order from calls, and the messages the bts received are checked for the arguments each factory
 * method puts in its request. Failures are shown as status codes for error, rejected, timed-out,
 * stopped and unconnected runs. Static switches (AssetFlags.enabled,
 * FileOperationState.flowSwitch) are set only inside try blocks and reset in finally.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetFlags;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.DataRequestMessage;
import com.nokia.em.bts.coreasset.message.FileOperationMessage;
import com.nokia.em.bts.coreasset.message.FileRequestMessage;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

public class FileOperationTest extends StandInFixture {

	/**
	 * The listener shared by the offer-driven tests; its callbacks become text lines in calls.
	 */
	private final FileOperationListener listener = calls.of(FileOperationListener.class);

	@Before
	public void answerAcks() {
		// Registered before every test, so the FileAckMessage sent after each fetched file always
		// gets an ok answer.
		bts.answer(FileAckMessage.class, r -> ok(r));
	}

	/** A file the BTS offers; one of no type is only reported. */
	private static FileInfo offered(String path, boolean typed) {
		// Only a file with a type and category set is fetched; an untyped one such as b.log is
		// reported as not transferred.
		FileInfo file = new FileInfo();
		file.setPath(path);
		if (typed) {
			file.setType("log");
			file.setCategory("tech");
		}
		return file;
	}

	private void btsOffers(int status, FileInfo... files) {
		bts.answer(DataRequestMessage.class,
				request -> new DataMessage(request.getScenarioId(), status, Arrays.asList(files), true));
	}

	@Test
	public void filesOfferedByBtsFetched() throws Exception {
		// Only a.log exists in the bts folder; gone.log is listed but missing, so its fetch fails
		// with 404.
		Calls.write(calls.bts(), "a.log", "a");
		btsOffers(36, offered("gone.log", true), offered("a.log", true), offered("b.log", false));
		factory.createFileOpIndexed(listener, 7).start();
		// Files are reported in list order: the missing one first (status, then not transferred),
		// then a.log, then the untyped b.log.
		assertEquals("reportStatus[404] reportNotTransferred[gone.log]", calls.next(2));
		assertTrue(calls.next().matches("reportTransferred\\[.*a.log, a.log\\]"));
		assertEquals("reportCompleted[a.log] reportNotTransferred[b.log] reportFinished", calls.next(3));
		// The index passed to the factory goes into the request as the BTS id.
		assertEquals(7, ((DataRequestMessage) bts.getReceived().get(0)).getBtsId());
		// Only the fetched file is acknowledged; gone.log and b.log are not.
		assertEquals("[a.log]", ((FileAckMessage) bts.getReceived().get(1)).getNames().toString());

		File folder = calls.newFolder();
		// With a target folder the file is saved there, and the remote name "logs" goes into the
		// request, at index 2 after the first run's request and ack.
		factory.createFileOpFile(listener, "logs", folder).start();
		// Skips the status and not-transferred lines for gone.log; the three after the transfer
		// are skipped below.
		calls.next(2);
		assertEquals("reportTransferred[" + new File(folder, "a.log") + ", a.log]", calls.next());
		calls.next(3);
		assertEquals("logs", ((DataRequestMessage) bts.getReceived().get(2)).getRemoteFile());
	}

	@Test
	public void fileOperationFailures() throws Exception {
		// Status 27 with no files; with the arguments 7, 2, 1 the request is sent twice before
		// reporting 66.
		btsOffers(27);
		factory.createFileOpThreeInts(listener, 7, 2, 1).start();
		assertEquals("reportStatus[66]", calls.next());
		assertEquals(2, bts.getReceived().size());
		// no delay between the tries
		factory.createFileOpThreeInts(listener, 7, 2, 0).start();
		assertEquals("reportStatus[66]", calls.next());

		bts.answer(DataRequestMessage.class, rejected());
		// A rejected request is reported as 68.
		factory.createFileOpInts(listener, 7, 500).start();
		assertEquals("reportStatus[68]", calls.next());
		bts.answerTimeout(DataRequestMessage.class);
		factory.createFileOpNamed(listener, 7, "logs", 3, 500).start();
		assertEquals("reportStatus[28]", calls.next());
		// Index 5 is the timed-out run's request: two tries each from the first two runs plus the
		// rejected one make indexes 0 to 4. The option 3 passed to createFileOpNamed is carried as
		// the file option.
		assertEquals(3, ((DataRequestMessage) bts.getReceived().get(5)).getFileOption());

		Scenario stopped = factory.createFileOpIndexed(listener, 7);
		startUnanswered(DataRequestMessage.class, stopped);
		// stop() returns true when the request was still unanswered.
		assertTrue(stopped.stop());
		// A scenario built on a fresh connection, with no bts answering, reports 37.
		CoreAssetFactory.getScenario(CoreAssetFactory.createConnection()).createFileOpIndexed(listener, 7).start();
		assertEquals("reportStatus[37]", calls.next());
		CoreAssetFactory.getScenario(connection);
	}

	@Test
	public void fileListRequest() throws Exception {
		FileOperationCallback callback = calls.of(FileOperationCallback.class);
		bts.answer(FileRequestMessage.class, r -> ok(r));
		factory.createFileOpList(callback, List.of("a.log", "b.log")).start();
		assertEquals("requestAccepted", calls.next());
		FileRequestMessage request = (FileRequestMessage) bts.getReceived().get(0);
		// The target id is 121 whatever the list holds, and the names go over in the given order.
		assertEquals(121, request.getTargetId());
		assertEquals(List.of("a.log", "b.log"), request.getFileNames());

		// The three expected lines match, in order, the three failing answers assertFailures gives
		// the request.
		assertFailures(FileRequestMessage.class, () -> factory.createFileOpList(callback, List.of("a.log")),
				"requestFailed[7]", "requestFailed[68]", "requestFailed[28]");
	}

	@Test
	public void fileJobAnswersReadWithTheFlagSet() throws Exception {
		FileLongParams job = calls.of(FileLongParams.class);
		// The flag changes how the answer is read; it is static, hence the reset in finally.
		AssetFlags.enabled = true;
		try {
			// An empty element in the answer leaves both codes at -1 and the text empty.
			answer(FileOperationMessage.class, request -> new CoreAssetMessage(request.getScenarioId(), Calls.element()));
			factory.createFileLong(job, 5, 100L).start();
			assertEquals("fileOperationFailed[-1, -1, ]", calls.next());
			// the id's text is that of the success kind, empty as the tag names are
			answer(FileOperationMessage.class, request -> new CoreAssetMessage(request.getScenarioId(), Calls.element(2, " ")));
			factory.createFileLong(job, 5, 100L).start();
			// An element built with 2 and a blank makes the same kind of answer read as completed.
			assertTrue(calls.next().startsWith("fileOperationCompleted"));
		} finally {
			AssetFlags.enabled = false;
		}
	}

	@Test
	public void fileJobsCarryTheirArguments() throws Exception {
		FileLongParams job = calls.of(FileLongParams.class);
		// the BTS holds the job open with a stop message, then answers; the answer's codes are named by tags the
		// parser does not know, so they stay unset
		answer(FileOperationMessage.class, request -> {
			bts.send(new StopMessage(request.getScenarioId()));
			return new CoreAssetMessage(request.getScenarioId(), Calls.element());
		});
		factory.createFileJobNamed(job, 4, "cfg.xml").start();
		assertEquals("fileOperationFailed[-1, -1, ]", calls.next());
		factory.createFileJobFull(job, 4, "cfg.xml", false, "a", "b", "c").start();
		calls.next();
		factory.createFileJobFullLong(job, 4, "cfg.xml", true, "a", "b", "c", 500L).start();
		calls.next();
		factory.createFileJobBoxed(job, 4, "cfg.xml", Boolean.TRUE, 1, 2).start();
		calls.next();
		factory.createFileJobFlag(job, 4, "cfg.xml", false).start();
		calls.next();
		factory.createFileLong(job, 5, 100L).start();
		calls.next();
		factory.createFileLongs(job, 5, 100L, 200L).start();
		calls.next();
		// One entry per run above, in order: the booleans, names, numbers and longs passed to each
		// factory method become the request's arguments.
		String[] expected = { "[true]", "[false, a, b, c]", "[true, a, b, c]", "[true, 1, 2]", "[false]", "[100]",
				"[100, 200]" };
		for (int i = 0; i < expected.length; i++) {
			FileOperationMessage request = (FileOperationMessage) bts.getReceived().get(i);
			assertEquals(expected[i], Arrays.toString(request.getArguments()));
			// The first five runs pass 4 as the file option with the name "cfg.xml"; the two
			// long-based runs pass 5 and send no remote file.
			assertEquals(i < 5 ? 4 : 5, request.getFileOption());
			assertEquals(i < 5 ? "cfg.xml" : null, request.getRemoteFile());
		}

		bts.answer(FileOperationMessage.class, rejected());
		factory.createFileJobNamed(job, 4, "cfg.xml").start();
		// A rejected job reports 68 with 94 as its second code; a timed-out one reports 28 with
		// -1.
		assertEquals("fileOperationFailed[68, 94, ]", calls.next());
		bts.answerTimeout(FileOperationMessage.class);
		factory.createFileLong(job, 5, 100L).start();
		assertEquals("fileOperationFailed[28, -1, ]", calls.next());
	}

	@Test
	public void flowSwitchLeavesRequestsAsTheyAre() throws Exception {
		// Static switch, reset in finally so no later test runs with it on.
		FileOperationState.flowSwitch = true;
		try {
			bts.answer(FileRequestMessage.class, r -> ok(r));
			factory.createFileOpList(calls.of(FileOperationCallback.class), List.of("a.log")).start();
			assertEquals("requestAccepted", calls.next());
			// requestAccepted must be the only callback from the list request.
			assertNull(calls.nothing());
			// the BTS holds the job open with a stop message, then answers
			answer(FileOperationMessage.class, request -> {
				bts.send(new StopMessage(request.getScenarioId()));
				return new CoreAssetMessage(request.getScenarioId(), Calls.element());
			});
			factory.createFileJobNamed(calls.of(FileLongParams.class), 4, "cfg.xml").start();
			assertEquals("fileOperationFailed[-1, -1, ]", calls.next());
		} finally {
			FileOperationState.flowSwitch = false;
		}
	}
}
