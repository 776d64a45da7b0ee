/*
 * Checks the commissioning scenario. The bts first accepts the request, then sends a
 * FileListMessage. Each listed file is fetched from the bts folder, acknowledged with its own
 * FileAckMessage and reported through the callback, and commissioningFinished comes last. The
 * second test covers an error answer, a timeout before and after acceptance, an empty list, a stop
 * and snapshot mode, and counts the messages the bts received over all of these runs.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.CommissioningRequestMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

public class CommissioningScenarioTest extends StandInFixture {

	private final CommissioningCallback callback = calls.of(CommissioningCallback.class);

	private Scenario create() {
		return factory.createCommissioningScenario(callback);
	}

	@Test
	public void filesOfTheListAreFetchedAcknowledgedAndReported() throws Exception {
		// Random names keep this run's files apart from any others in the bts folder; the file
		// named missing is never written.
		String present = UUID.randomUUID().toString();
		String missing = UUID.randomUUID().toString();
		File file = new File(FileTransfer.btsFolder(), present);
		Files.write(file.toPath(), new byte[] { 1 });
		try {
			FileInfo first = new FileInfo();
			first.setName(present);
			// This entry carries the local address and port 21; after the run the transfer
			// settings' host equals that address.
			FileInfo second = new FileInfo(connection.getLocalIPAddress(), 21, null, null);
			second.setName(missing);
			bts.answer(CommissioningRequestMessage.class, request -> {
				bts.send(ok(request));
				// The list puts the missing file first, so the failure is reported before the
				// present file, and the BTS id 5 is taken over by the connection.
				return new FileListMessage(request.getScenarioId(), 5, List.of(second, first));
			});

			// a failed file is reported failed only, and the file after it under its own name
			assertEquals("fileFailed[" + FileTransferException.NOT_FOUND + ", " + missing + "]", run(create()));
			assertEquals("fileProgress[" + present + "]", calls.next());
			assertEquals("fileFinished[" + present + "]", calls.next());
			assertEquals("commissioningFinished", calls.next());
		} finally {
			file.delete();
		}
		assertEquals(5, connection.getBTSId());
		assertEquals(connection.getLocalIPAddress(), ScenarioFactoryImpl.getFileTransferSettings().getHost());
		// Three messages: the request plus one FileAckMessage per listed file, the failed one
		// included.
		assertEquals(3, bts.getReceived().size());
		assertArrayEquals(new Object[] { missing }, ((FileAckMessage) bts.getReceived().get(1)).getNames().toArray());
		assertArrayEquals(new Object[] { present }, ((FileAckMessage) bts.getReceived().get(2)).getNames().toArray());
	}

	@Test
	public void errorTimeoutEmptyListStopAndSnapshot() throws Exception {
		bts.answer(CommissioningRequestMessage.class, error(7));
		assertEquals("commissioningFailed[7]", run(create()));
		bts.answerTimeout(CommissioningRequestMessage.class);
		// A timeout before the acceptance and a TimeoutMessage after it (below) both end with
		// status 28.
		assertEquals("commissioningFailed[28]", run(create()));
		bts.answer(CommissioningRequestMessage.class, request -> {
			bts.send(ok(request));
			return new TimeoutMessage(request.getScenarioId());
		});
		assertEquals("commissioningFailed[28]", run(create()));
		bts.answer(CommissioningRequestMessage.class,
				request -> new FileListMessage(request.getScenarioId(), 5, List.of()));
		// An empty list finishes at once, with no file callbacks and no ack.
		assertEquals("commissioningFinished", run(create()));

		Scenario scenario = create();
		startUnanswered(CommissioningRequestMessage.class, scenario);
		assertTrue(scenario.stop());
		assertEquals("commissioningFailed[28]", calls.next());

		assertEquals("commissioningFailed[85]", startInSnapshotMode(create()));
		// Five messages: one request each for the error, the two timeouts, the empty list and the
		// stopped run. The snapshot-mode run sends nothing, and neither does the stop.
		assertEquals(5, bts.getReceived().size());
	}
}
