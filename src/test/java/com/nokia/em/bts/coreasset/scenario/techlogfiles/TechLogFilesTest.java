/*
 * Checks the tech-log collection scenarios. Each one sends a TechLogCollectionRequest, then a
 * ScenarioCommand that the bts object answers with a DataMessage offering files. The scenario
 * fetches those files into a target folder and acks them with a status. btsOffers scripts this
 * exchange, and ack() finds the first FileAckMessage the bts received. Further tests cover archive
 * unpacking through TechLogExtractor, and the static TechLogSettings.mode, which turns on
 * CoreAssetFactory.recordingEnabled.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.TechLogCollectionRequest;
import com.nokia.em.bts.coreasset.message.extendedlogging.ExtendedLogFormatter;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

public class TechLogFilesTest extends StandInFixture {

	private final FileTransferListener listener = calls.of(FileTransferListener.class);
	private final ScenarioType runner = calls.of(ScenarioType.class);

	/** The BTS takes the start, then offers the named file of its folder, as the last one, when told to send. */
	private void btsOffers(String name, int status) {
		FileInfo file = new FileInfo();
		file.setName(name);
		bts.answer(TechLogCollectionRequest.class, r -> ok(r));
		// status goes into the DataMessage: with 36 the offered file is fetched, while with 5 the
		// scenarios report failed[5].
		bts.answer(ScenarioCommand.class, send -> new DataMessage(send.getScenarioId(), status, List.of(file), true));
	}

	private FileAckMessage ack() {
		// Takes the first ack. The bts keeps every message it received during the test, so the
		// tests use last(FileAckMessage.class) to read later acks.
		return (FileAckMessage) bts.getReceived().stream().filter(FileAckMessage.class::isInstance).findFirst().get();
	}

	@Test
	public void techLogFilesFetchedIntoTargetFolder() throws Exception {
		Calls.write(calls.bts(), "tech.log", "log");
		File target = calls.newFolder();
		// The fetched file keeps its bts name inside the target folder.
		File fetched = new File(target, "tech.log");
		btsOffers("tech.log", 36);
		factory.createTechLogTransferList(runner, listener, "logs", target.getPath(), false, List.of("a")).start();
		// filesCollected carries the log file name that was passed in and the list of fetched
		// files.
		assertEquals("transferStarted transferFinished[" + fetched + "] filesCollected[logs, [" + fetched
				+ "]] finished", calls.next(4));
		TechLogCollectionRequest start = (TechLogCollectionRequest) bts.getReceived().get(0);
		assertEquals("logs", start.getLogFileName());
		assertEquals(List.of("a"), start.getLogFiles());
		// The ack carries 36 after a good fetch; after a failed fetch it carries 37.
		assertEquals(36, ack().getStatus());
		assertEquals("log", Files.readString(fetched.toPath()));

		// The other factory variants differ only in their flags and file lists, and each still
		// ends with finished after four calls.
		factory.createTechLogTransfer(runner, listener, "logs", target.getPath(), false).start();
		assertTrue(calls.next(4).endsWith(" finished"));
		factory.createTechLogTransferFlags(runner, listener, "logs", target.getPath(), false, true).start();
		assertTrue(calls.next(4).endsWith(" finished"));
		factory.createTechLogTransferListFlag(runner, listener, "logs", target.getPath(), false, List.of(), true)
				.start();
		assertTrue(calls.next(4).endsWith(" finished"));

		// the BTS takes the start but sends no files
		bts.answerTimeout(ScenarioCommand.class);
		factory.createTechLogTransfer(runner, listener, "logs", target.getPath(), false).start();
		assertEquals("transferStarted transferFailed[28]", calls.next(2));
		// a file that can't be fetched
		btsOffers("gone.log", 36);
		factory.createTechLogTransfer(runner, listener, "logs", target.getPath(), false).start();
		// A missing file still ends with an empty filesCollected and finished, and the ack then
		// carries 37.
		assertEquals("transferStarted transferFailed[404] filesCollected[logs, []] finished", calls.next(4));
		assertEquals(37, last(FileAckMessage.class).getStatus());
		assertFailures(TechLogCollectionRequest.class,
				() -> factory.createTechLogTransfer(runner, listener, "logs", target.getPath(), false),
				"transferFailed[7]", "transferFailed[68]", "transferFailed[28]");
		// the mode switch sets the flag that other scenarios read, however many scenarios are built
		TechLogSettings.mode = 1;
		try {
			factory.createTechLogTransfer(runner, listener, "logs", target.getPath(), false);
			factory.createTechLogTransfer(runner, listener, "logs", target.getPath(), false);
			assertTrue(CoreAssetFactory.recordingEnabled);
		} finally {
			TechLogSettings.mode = 0;
			CoreAssetFactory.recordingEnabled = false;
		}
	}

	@Test
	public void techLogFileScenarioFetchesAndUnpacks() throws Exception {
		Calls.write(calls.bts(), "tech.log", "log");
		btsOffers("tech.log", 36);
		FileInfo file = new FileInfo();
		file.setName("tech.log");
		// the BTS tells how many files it sends
		bts.answer(ScenarioCommand.class, send -> new DataMessage(send.getScenarioId(), 36, List.of(file), true, "files", 1));
		factory.createTechLogTransferListNoFlag(runner, listener, "tech.log", "desc", List.of("a"), false).start();
		// The back-reference \1 requires filesCollected to name the same path that
		// transferFinished reported.
		assertTrue(calls.next(5).matches(
				"valueReceived\\[1.0\\] transferStarted transferFinished\\[(.*tech.log)\\] filesCollected\\[desc, \\[\\1\\]\\] finished"));
		assertEquals(36, ack().getStatus());

		ScenarioParams params = new ScenarioParams(runner, listener, "tech.log", "desc", List.of(), false);
		btsOffers("tech.log", 5);
		// Status 5 in the DataMessage makes this scenario report failed[5] without any transfer
		// calls.
		factory.assignTechLogScenario(params).start();
		assertEquals("failed[5]", calls.next());
		assertFailures(TechLogCollectionRequest.class, () -> factory.assignTechLogScenario(params), "failed[7]",
				"failed[68]", "failed[28]");
	}

	@Test
	public void techLogCollectorFetchesAndFiltersArchives() throws Exception {
		Calls.write(calls.bts(), "tech.log", "log");
		btsOffers("tech.log", 36);
		ScenarioParams params = new ScenarioParams(runner, listener, "tech.log", "desc", List.of(), false);
		factory.createTechLogScenario(params).start();
		assertTrue(calls.next(4).matches(
				"transferStarted transferFinished\\[(.*tech.log)\\] filesCollected\\[desc, \\[\\1\\]\\] finished"));

		// an archive is unpacked when the filter declines to keep it whole
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(calls.bts(), "logs.zip")))) {
			zip.putNextEntry(new ZipEntry("inner.txt"));
			zip.write("inner".getBytes(StandardCharsets.UTF_8));
		}
		btsOffers("logs.zip", 36);
		Scenario filtered = factory.createTechLogFiltered(params, (name, sequence) -> false);
		filtered.start();
		assertTrue(calls.next(4).matches(
				"transferStarted transferFinished\\[(.*inner.txt)\\] filesCollected\\[desc, \\[\\1\\]\\] finished"));

		btsOffers("tech.log", 5);
		factory.createTechLogScenario(params).start();
		assertEquals("failed[5]", calls.next());
		assertFailures(TechLogCollectionRequest.class, () -> factory.createTechLogScenario(params), "failed[7]",
				"failed[68]", "failed[28]");
	}

	@Test
	public void extractorUnpacksAndNamesFiles() throws Exception {
		File folder = calls.newFolder();
		File gzip = new File(folder, "trace.gz");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gzip))) {
			out.write("trace".getBytes(StandardCharsets.UTF_8));
		}
		// A gzip file is unpacked into one file with the name given as the second argument.
		List<File> unpacked = new TechLogExtractor(gzip, "trace.log", 4711).getOutputFiles();
		assertEquals("trace.log", unpacked.get(0).getName());
		assertEquals("trace", Files.readString(unpacked.get(0).toPath()));

		// an archive with a folder in it
		File zip = new File(folder, "logs.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("sub/"));
			out.putNextEntry(new ZipEntry("sub/inner.txt"));
			out.write("inner".getBytes(StandardCharsets.UTF_8));
		}
		// The folder entry sub/ gives no output file, so only the inner file is listed.
		unpacked = new TechLogExtractor(zip, "logs.zip", 4712, true, (name, sequence) -> false).getOutputFiles();
		assertEquals(1, unpacked.size());
		assertEquals("inner", Files.readString(unpacked.get(0).toPath()));

		File plain = Calls.write(folder, "a.txt", "a");
		// A plain file is not unpacked, but its output still takes the given name, b.txt.
		assertEquals("b.txt", new TechLogExtractor(plain, "b.txt", 4711).getOutputFiles().get(0).getName());

		// the format texts are empty: an entry formats to nothing; hex values are turned into decimal ones
		assertEquals("", ExtendedLogFormatter.formatLogEntry(new TechLogEntry("trace", 3)));
		// 0x1F is 1*16 + 15 = 31.
		assertEquals("31", ExtendedLogFormatter.hexToDecimal("0x1F"));
	}
}
