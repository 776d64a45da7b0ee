/*
 * Drives the licence scenarios through the factory against the fixture's BTS. It then checks what
 * the status listener records and what requests the BTS received. Each step primes the BTS's
 * answer for one request type (an answer, an error, a rejection or a timeout), starts a scenario
 * and reads the listener's calls in order with calls.next. The received list grows across a test
 * method, so request indices count every scenario started earlier in that method.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceDeleteRequest;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.ModeSettingMessage;
import com.nokia.em.bts.coreasset.message.LicenceTransferRequest;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;

public class LicenceManagementTest extends StandInFixture {

	/**
	 * The assertions read this listener's callbacks back through calls.next as strings such as
	 * loadingFailed[5], one per callback and in call order.
	 */
	private final LicenceStatusListener listener = calls.of(LicenceStatusListener.class);

	/**
	 * Removes the scenario from CoreAssetFactory's snapshot callbacks right after starting it. The
	 * cast means every scenario passed here must be a LicenceScenario, or a ClassCastException
	 * ends the test.
	 */
	private Scenario started(Scenario scenario) {
		scenario.start();
		CoreAssetFactory.removeSnapshotCallback((LicenceScenario) scenario);
		return scenario;
	}

	@Test
	public void licenceQueriesReportWhatBtsSent() throws Exception {
		// the licences element names nothing the parser knows: the BTS's answer counts as not understood
		answer(LicenceRequestMessage.class, request -> new LicenceMessage(request.getScenarioId(), Calls.element()));
		started(factory.createLicenceOnly(listener));
		assertEquals("loadingFailed[5]", calls.next());
		// A timeout and a rejection end the same way as the unreadable answer: all three queries
		// report loadingFailed[5].
		bts.answerTimeout(LicenceRequestMessage.class);
		started(factory.createLicenceByTime(listener, 42L));
		assertEquals("loadingFailed[5]", calls.next());
		bts.answer(LicenceRequestMessage.class, rejected());
		started(factory.assignLicence(listener, "key"));
		assertEquals("loadingFailed[5]", calls.next());

		// Index 0 is the licence-only request, so the by-time request is 1 and the key assignment
		// is 2. The key assignment carries -1 as its request id, not a time.
		LicenceRequestMessage byTime = (LicenceRequestMessage) bts.getReceived().get(1);
		LicenceRequestMessage byName = (LicenceRequestMessage) bts.getReceived().get(2);
		assertEquals(42L, byTime.getRequestId());
		assertEquals("key", byName.getLicenceKey());
		assertEquals(-1L, byName.getRequestId());
	}

	@Test
	public void stoppedQueryReportsNothingAndSnapshotSavesLicences() throws Exception {
		// The runtime is shut down before the scenario is made and again in the finally block, so
		// this test neither starts from nor leaves behind an earlier runtime.
		MasterRuntime.shutdown();
		Scenario scenario = factory.createLicenceOnly(listener);
		try {
			// The query is left waiting for its answer, so stop() has a running scenario to end
			// and returns true. The empty calls queue at the end shows that stopping reports
			// nothing to the listener.
			startUnanswered(LicenceRequestMessage.class, scenario);
			assertTrue(scenario.stop());

			// the licence file's name is empty: the file to write is the snapshot folder itself
			CoreAssetFactory.setSnapshotEnabled(true);
			File folder = calls.newFolder();
			// Progress goes to a recorded SnapshotProgress: one begin, two report calls and one
			// finished call, with nothing after them.
			assertTrue(MasterRuntime.takeSnapshot(folder.getPath(), SnapshotLevel.ALL_DATA,
					calls.of(SnapshotProgress.class)));
			assertEquals("begin[, 7, 10000, true] report[, 4, true] report[, 8, true]", calls.next(3));
			assertTrue(calls.next().startsWith("finished["));
			assertTrue(calls.isEmpty());
		} finally {
			MasterRuntime.shutdown();
		}
	}

	@Test
	public void licenceFileTransferredToBts() throws Exception {
		// Writes lic.xml into a fresh folder; its full path is the argument of every transfer
		// callback below.
		File licence = Calls.write(calls.newFolder(), "lic.xml", "<licence/>");
		String path = licence.getPath();
		answer(LicenceTransferRequest.class, request -> {
			bts.fetch(request.getFileInfo());
			bts.send(new ErrorMessage(request.getScenarioId(), 36));
			return new ModeSettingMessage(request.getScenarioId(), 36);
		});
		factory.createLicence(listener, path).start();
		assertEquals("transferAccepted[" + path + "] transferSucceeded[" + path + "]", calls.next(2));
		// The fetch inside the answer is what puts lic.xml in the BTS folder.
		assertTrue(new File(calls.bts(), "lic.xml").isFile());

		// Only the mode setting status differs from the first answer (77 instead of 36), and the
		// second report changes from transferSucceeded to statusChanged[path, 1].
		bts.answer(LicenceTransferRequest.class, request -> {
			bts.send(new ErrorMessage(request.getScenarioId(), 36));
			return new ModeSettingMessage(request.getScenarioId(), 77);
		});
		factory.createLicence(listener, path).start();
		assertEquals("transferAccepted[" + path + "] statusChanged[" + path + ", 1]", calls.next(2));
		// An error answer gives transferRejected alone; a timeout gives statusChanged with 5, the
		// same number the licence queries report on failure.
		bts.answer(LicenceTransferRequest.class, error(7));
		factory.createLicence(listener, path).start();
		assertEquals("transferRejected[" + path + "]", calls.next());
		bts.answerTimeout(LicenceTransferRequest.class);
		factory.createLicence(listener, path).start();
		assertEquals("statusChanged[" + path + ", 5]", calls.next());
	}

	@Test
	public void namedLicenceRemovedOnBts() throws Exception {
		// Deletion is answered like the first transfer but reports only transferSucceeded for the
		// licence name, with no transferAccepted before it.
		bts.answer(LicenceDeleteRequest.class, request -> {
			bts.send(new ErrorMessage(request.getScenarioId(), 36));
			return new ModeSettingMessage(request.getScenarioId(), 36);
		});
		factory.createLicenceNamed(listener, "capacity").start();
		assertEquals("transferSucceeded[capacity]", calls.next());
		// The name given to createLicenceNamed is sent unchanged as the licence name of the delete
		// request.
		assertEquals("capacity", ((LicenceDeleteRequest) bts.getReceived().get(0)).getLicenceName());

		// Error and timeout give the same reports as for a transfer, keyed by the licence name
		// instead of a file path.
		bts.answer(LicenceDeleteRequest.class, error(7));
		factory.createLicenceNamed(listener, "capacity").start();
		assertEquals("transferRejected[capacity]", calls.next());
		bts.answerTimeout(LicenceDeleteRequest.class);
		factory.createLicenceNamed(listener, "capacity").start();
		assertEquals("statusChanged[capacity, 5]", calls.next());
	}
}
