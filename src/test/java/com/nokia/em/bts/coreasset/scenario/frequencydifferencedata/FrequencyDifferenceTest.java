/*
 * Runs the frequency difference scenarios against the fixture's bts. Measurement and value
 * scenarios are checked with check(): the answer is given only if the request carries the expected
 * mode, type, options, index or source flag, so a wrong field shows as a different callback. The
 * data scenario fetches the record zips named in a FileEntriesMessage, acknowledges them, parses
 * their XML and reports a status per outcome. It also registers the fetched files for a runtime
 * snapshot and, in snapshot mode, reads a snapshot folder instead of the bts. System properties
 * and static switches are set only inside try blocks and cleared in finally.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileEntriesMessage;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceModeRequest;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.message.FrequencyRecordingRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceMode;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams.FrequencyDifferenceType;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;

public class FrequencyDifferenceTest extends StandInFixture {

	/**
	 * Each of these records its callbacks as lines in calls, so one calls.next() sequence covers
	 * whichever scenario reports.
	 */
	private final FrequencyDifferenceParams measurement = calls.of(FrequencyDifferenceParams.class);
	private final FrequencyParams frequency = calls.of(FrequencyParams.class);
	private final FrequencyItem item = calls.of(FrequencyItem.class);
	private final ScenarioListener listener = calls.of(ScenarioListener.class);
	private final FileTransferListener transfer = calls.of(FileTransferListener.class);

	/** A record file on the BTS: a zip holding an XML file. */
	private static File recordFile(File folder) throws Exception {
		// The zip is created in the given folder, deleted on exit, and holds a single entry,
		// records.xml, with one record element.
		File zip = File.createTempFile("records", ".zip", folder);
		zip.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("records.xml"));
			out.write("<records><record/></records>".getBytes());
		}
		return zip;
	}

	/** The BTS's list of record files, one entry per text of entries (its path), for the request's scenario. */
	private static Message fileEntries(Message request, Element entries) throws Exception {
		// The entries element is handed over as it is; the scenario id ties the list to the
		// request.
		return new FileEntriesMessage(request.getScenarioId(), entries);
	}

	@Test
	public void measurementScenariosSendModeTypeAndOptions() throws Exception {
		// The answer is ok only for START with CONTINUOUS and DETAILED; any other field leaves the
		// request unanswered, because the handler returns null.
		check(FrequencyDifferenceModeRequest.class,
				r -> r.getMode() == FrequencyDifferenceMode.START && r.getType() == FrequencyDifferenceType.CONTINUOUS
						&& r.getOptions() == FrequencyDifferenceOptions.DETAILED ? ok(r) : null,
				factory.createFrequencyDifferenceDetailed(measurement, FrequencyDifferenceMode.START,
						FrequencyDifferenceType.CONTINUOUS, FrequencyDifferenceOptions.DETAILED), "onSuccess");
		// The mode-and-type factory method sends no options, so getOptions() is null here.
		check(FrequencyDifferenceModeRequest.class,
				r -> r.getMode() == FrequencyDifferenceMode.STOP && r.getOptions() == null ? ok(r) : null,
				factory.createFrequencyDifference(measurement, FrequencyDifferenceMode.STOP, FrequencyDifferenceType.SINGLE),
				"onSuccess");
		// The named variant carries its header name in the request.
		check(FrequencyDifferenceModeRequest.class, r -> "header".equals(r.getHeaderName()) ? ok(r) : null,
				factory.createFrequencyDifferenceNamed(measurement, FrequencyDifferenceMode.START, "header",
						FrequencyDifferenceType.SINGLE), "onSuccess");
		check(FrequencyRecordingRequest.class, r -> ok(r), factory.createFrequencyItem(item), "onSuccess");
		// A rejected recording request reports onError[68].
		check(FrequencyRecordingRequest.class, rejected(), factory.createFrequencyItem(item), "onError[68]");
	}

	@Test
	public void valueScenariosReportTheValueTheBtsSent() throws Exception {
		// createFrequency sends the source flag with index -1; assignFrequency (below) clears the
		// flag, and createFrequencyIndexed sends the given index, 4.
		check(FrequencyDifferenceRequest.class, r -> r.isSource() && r.getIndex() == -1 ? value(r, 12) : null,
				factory.createFrequency(frequency), "valueReceived[12]");
		check(FrequencyDifferenceRequest.class, r -> !r.isSource() && r.getIndex() == -1 ? value(r, 13) : null,
				factory.assignFrequency(frequency), "valueReceived[13]");
		check(FrequencyDifferenceRequest.class, r -> !r.isSource() && r.getIndex() == 4 ? value(r, 14) : null,
				factory.createFrequencyIndexed(frequency, 4), "valueReceived[14]");
		// an answer other than the value is no answer
		check(FrequencyDifferenceRequest.class, r -> ok(r), factory.createFrequencyIndexed(frequency, 4), "onError[28]");
	}

	/**
	 * The value answer for the request's scenario; the number sent comes back in valueReceived.
	 */
	private static Message value(Message request, int value) {
		return new ValueMessage(request.getScenarioId(), value);
	}

	@Test
	public void dataScenarioFetchesAndAcknowledgesTheRecordFiles() throws Exception {
		File zip = recordFile(FileTransfer.btsFolder());
		// One entry whose text is the zip's name, which the scenario fetches from the bts folder.
		Element entries = Calls.element(3, zip.getName());
		answer(ScenarioRequestMessage.class, r -> {
			// a partial result first: the files follow
			bts.send(new ErrorMessage(r.getScenarioId(), ErrorMessage.SUCCESS, null, true));
			return fileEntries(r, entries);
		});
		// dataIncoming comes first, then the transfer of the zip.
		assertEquals("dataIncoming", run(factory.createFrequencyJob(listener, transfer)));
		assertTrue(calls.next(2).startsWith("transferStarted transferFinished["));
		// the records' tag name is an empty entry of the string table, so no element is a record
		assertEquals("recordsReceived[[]]", calls.next());
		List<Message> received = bts.getReceived();
		// The last message the bts got is the FileAckMessage naming the fetched zip.
		assertEquals(Arrays.asList(zip.getName()), ((FileAckMessage) received.get(received.size() - 1)).getNames());
	}

	@Test
	public void snapshotSavesEveryFetchedRecordFileAndNoSavedStatusForAFailedCopy() throws Exception {
		File first = recordFile(FileTransfer.btsFolder());
		File second = recordFile(FileTransfer.btsFolder());
		Element entries = Calls.element(3, first.getName());
		// The second list's first child is imported into the first list's document so that one
		// element names both zips.
		entries.appendChild(entries.getOwnerDocument().importNode(Calls.element(3, second.getName()).getFirstChild(), true));
		answer(ScenarioRequestMessage.class, r -> fileEntries(r, entries));
		FrequencyDifferenceDataScenario scenario = (FrequencyDifferenceDataScenario) factory.createFrequencyJob(listener, transfer);
		assertEquals("dataIncoming", run(scenario));
		// Waits until the records are read, so both zips are fetched before the snapshot is taken.
		calls.await("recordsReceived");
		MasterRuntime.shutdown();
		scenario.registerForSnapshot();
		CoreAssetFactory.setSnapshotEnabled(true);
		try {
			File folder = calls.newFolder();
			SnapshotProgress progress = calls.of(SnapshotProgress.class);
			assertTrue(MasterRuntime.takeSnapshot(folder.getPath(), SnapshotLevel.AVAILABLE_DATA, progress));
			// One progress line, then one status line per registered file: 8 for each of the two
			// saved copies, then taskFinished.
			assertEquals("reportProgress[, 7, 10000, true] reportStatus[, 8, true] reportStatus[, 8, true]", calls.next(3));
			assertTrue(calls.next().startsWith("taskFinished["));
			assertTrue(new File(folder, first.getName()).isFile() && new File(folder, second.getName()).isFile());
			// a snapshot folder that can't be made: each copy fails, and is not reported saved
			assertTrue(MasterRuntime.takeSnapshot(new File(folder, "no/such").getPath(), SnapshotLevel.AVAILABLE_DATA, progress));
			assertEquals("reportProgress[, 7, 10000, true] reportStatus[, 4, true] reportStatus[, 4, true]", calls.next(3));
			assertTrue(calls.next().startsWith("taskFinished["));
		} finally {
			MasterRuntime.shutdown();
		}
	}

	@Test
	public void buildingDataScenariosLeavesTheRecordingSwitchAsItIs() {
		// Static switch, reset in finally together with the recording switch.
		FrequencyDifferenceDataScenario.guardFlag = 1;
		try {
			factory.createFrequencyJob(listener, transfer);
			boolean recording = CoreAssetFactory.recordingEnabled;
			factory.createFrequencyJob(listener, transfer);
			// The second build must leave the recording switch as the first build left it.
			assertEquals(recording, CoreAssetFactory.recordingEnabled);
		} finally {
			FrequencyDifferenceDataScenario.guardFlag = 0;
			CoreAssetFactory.recordingEnabled = false;
		}
	}

	@Test
	public void dataScenarioReportsWhyNoRecordsCame() throws Exception {
		File notZip = File.createTempFile("records", ".zip", FileTransfer.btsFolder());
		notZip.deleteOnExit();
		Files.write(notZip.toPath(), new byte[] { 1 });
		// An entries element with no file, which ends with status 1.
		Element noFiles = Calls.element(1, null);
		Element missing = Calls.element(3, notZip.getName() + ".missing");
		Element unreadable = Calls.element(3, notZip.getName());
		// Answers and statuses pair by index: error(9)→5, rejected→6, timed out→0, no files→1, a
		// missing file→3, a file that is not a zip→5.
		List<Answer<ScenarioRequestMessage>> answers = Arrays.asList(error(9), rejected(), timedOut(),
				r -> fileEntries(r, noFiles), r -> fileEntries(r, missing), r -> fileEntries(r, unreadable));
		int[] statuses = { 5, 6, 0, 1, 3, 5 };
		for (int i = 0; i < statuses.length; i++) {
			bts.answer(ScenarioRequestMessage.class, answers.get(i));
			factory.createFrequencyJob(listener, transfer).start();
			// Only the last two answers name a file. For i = 4 one call follows dataIncoming
			// (transferFailed[404]); for i = 5 two calls follow (transferStarted
			// transferFinished).
			if (i > 3) {
				assertEquals("dataIncoming", calls.next());
				// the missing file is not fetched, the unreadable one is
				assertTrue(calls.next(i - 3).startsWith(i == 4 ? "transferFailed[404]" : "transferStarted transferFinished["));
			}
			assertEquals("statusChanged[" + statuses[i] + "]", calls.next());
		}

		Scenario scenario = factory.createFrequencyJob(listener, transfer);
		startUnanswered(ScenarioRequestMessage.class, scenario);
		scenario.stop();
		// A stop before the bts answers reports status 2.
		assertEquals("statusChanged[2]", calls.next());
	}

	@Test
	public void snapshotModeReadsTheSnapshotFilesInsteadOfTheBts() throws Exception {
		// The folder holds one record zip; the settings below point the runtime at it and turn
		// snapshot mode on.
		File folder = Files.createTempDirectory("snapshot").toFile();
		folder.deleteOnExit();
		recordFile(folder);
		new File(folder, "records.xml").deleteOnExit();
		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, "true");
		System.setProperty(MasterRuntime.SERVER_URL_SETTING, folder.toURI().toString());
		try {
			ScenarioFactory snapshot = CoreAssetFactory.getScenario(CoreAssetFactory.createConnection());
			// In snapshot mode the data scenario reads the folder's records with no bts. The
			// recording item has no snapshot data and reports onError[85].
			assertEquals("recordsReceived[[]]", run(snapshot.createFrequencyJob(listener, transfer)));
			assertEquals("onError[85]", run(snapshot.createFrequencyItem(item)));
		} finally {
			// Cleared so that later tests talk to the bts again.
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
			System.clearProperty(MasterRuntime.SERVER_URL_SETTING);
		}
	}
}
