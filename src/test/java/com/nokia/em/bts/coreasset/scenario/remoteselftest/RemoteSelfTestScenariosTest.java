/*
 * Runs the remote self test and remote command scenarios against the BTS and checks the order of
 * their callbacks. The self test first asks for the test codes with a SelfTestRequestMessage and
 * then sends a ScenarioCommand. The data answer to that command decides whether result files are
 * reported, fetched and acknowledged. The remote command sends one CreateMessage, and the status
 * of its answer selects between finishing and a numbered result. run returns the first recorded
 * callback, and calls.next gives the ones after it.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.CodeListMessage;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.SelfTestRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

/** The remote self test and the remote command, as a caller runs them from the scenario factory. */
public class RemoteSelfTestScenariosTest extends StandInFixture {

	/** The test codes the BTS offers; with the empty tag names no code is read from an answer's XML. */
	private static CodeListMessage codes(int scenarioId, List<?> codes) throws Exception {
		// The override makes the given list the entries the scenario sees, whatever the element
		// holds.
		return new CodeListMessage(scenarioId, Calls.element()) {
			@Override
			public List getEntries() {
				return codes;
			}
		};
	}

	@Test
	public void selfTestReportsCodesResultFilesAndEnd() throws Exception {
		// The result file goes into the BTS folder under a name made distinct with
		// System.nanoTime, and the finally block deletes it whatever the outcome.
		File result = new File(FileTransfer.btsFolder(), "selftest" + System.nanoTime() + ".log");
		Files.write(result.toPath(), new byte[] { 1 });
		try {
			FileInfo info = new FileInfo();
			info.setName(result.getName());
			answer(SelfTestRequestMessage.class, r -> codes(r.getScenarioId(), Collections.singletonList(11)));
			// The data answer lists that file with the flag true; after the codes, the scenario
			// reports the file, reports the end and acknowledges the name.
			answer(ScenarioCommand.class, r -> new DataMessage(r.getScenarioId(), 36, Collections.singletonList(info), true));

			assertEquals("reportCodes[[11]]", run(factory.createRemoteSelfTest(calls.of(RemoteSelfTest.class))));
			// the reported name is the third part of the file name split at the (empty) separator
			assertEquals("reportFile[" + result.getName().charAt(2) + ", log]", calls.next());
			assertEquals("reportFinished", calls.next());
			// Received index 0 is the code request, 1 the command carrying 144, and 2 the
			// acknowledgement naming the result file.
			assertEquals(144, ((ScenarioCommand) bts.getReceived().get(1)).getCommand());
			assertEquals(Arrays.asList(result.getName()), ((FileAckMessage) bts.getReceived().get(2)).getNames());
		} finally {
			result.delete();
		}
	}

	@Test
	public void selfTestFailures() throws Exception {
		ScenarioReporter reporter = calls.of(ScenarioReporter.class);
		Node body = Calls.element();
		// An answer on the plain element, without overridden entries, ends in reportStatus[3]
		// before any code is reported.
		answer(SelfTestRequestMessage.class, r -> new CodeListMessage(r.getScenarioId(), body));
		assertEquals("reportStatus[3]", run(factory.createSelfTestReporter(reporter)));
		// assertFailures checks three more kinds of answer to the code request, expecting statuses
		// 2, 1 and 2.
		assertFailures(SelfTestRequestMessage.class, () -> factory.createSelfTestReporter(reporter),
				"reportStatus[2]", "reportStatus[1]", "reportStatus[2]");

		answer(SelfTestRequestMessage.class, r -> codes(r.getScenarioId(), Collections.singletonList(11)));
		// Once the codes are reported, a data answer with status 7 and no files ends in
		// reportStatus[28], and a rejected command ends in reportStatus[2].
		answer(ScenarioCommand.class, r -> new DataMessage(r.getScenarioId(), 7, Collections.emptyList(), false));
		assertEquals(Arrays.asList("reportCodes[[11]]", "reportStatus[28]"),
				Arrays.asList(run(factory.createSelfTestReporter(reporter)), calls.next()));
		bts.answer(ScenarioCommand.class, rejected());
		assertEquals(Arrays.asList("reportCodes[[11]]", "reportStatus[2]"),
				Arrays.asList(run(factory.createSelfTestReporter(reporter)), calls.next()));
	}

	/** The BTS's answer to a remote command, with the given status. */
	private static ResetResponse status(int scenarioId, int status) throws Exception {
		// As with codes above, the override fixes the status whatever the element contains.
		return new ResetResponse(scenarioId, Calls.element()) {
			@Override
			public int getStatus() {
				return status;
			}
		};
	}

	@Test
	public void remoteCommandFinishesOrGivesItsResult() throws Exception {
		ScenarioCallback callback = calls.of(ScenarioCallback.class);
		// Status 34 ends with notifyFinished, while 103 and 40 end in notifyResult with 0 and 2.
		// The description sent is the name given to the factory.
		answer(CreateMessage.class, r -> status(r.getScenarioId(), 34));
		assertEquals(Arrays.asList("notifyStarted", "notifyFinished"),
				Arrays.asList(run(factory.createSelfTestNamed(callback, "cmd")), calls.next()));
		assertEquals("cmd", ((CreateMessage) bts.getReceived().get(0)).getDescription());

		answer(CreateMessage.class, r -> status(r.getScenarioId(), 103));
		assertEquals(Arrays.asList("notifyStarted", "notifyResult[0]"),
				Arrays.asList(run(factory.createSelfTestNamed(callback, "cmd")), calls.next()));
		answer(CreateMessage.class, r -> status(r.getScenarioId(), 40));
		assertEquals(Arrays.asList("notifyStarted", "notifyResult[2]"),
				Arrays.asList(run(factory.createSelfTestNamed(callback, "cmd")), calls.next()));
	}

	@Test
	public void remoteCommandRejectedOrUnanswered() throws Exception {
		ScenarioCallback callback = calls.of(ScenarioCallback.class);
		// A rejection gives notifyResult[1] and a timeout gives notifyResult[2], the same as an
		// answer with status 40. notifyStarted comes first in every case here.
		bts.answer(CreateMessage.class, rejected());
		assertEquals(Arrays.asList("notifyStarted", "notifyResult[1]"),
				Arrays.asList(run(factory.createSelfTestNamed(callback, "cmd")), calls.next()));
		bts.answerTimeout(CreateMessage.class);
		assertEquals(Arrays.asList("notifyStarted", "notifyResult[2]"),
				Arrays.asList(run(factory.createSelfTestNamed(callback, "cmd")), calls.next()));
	}
}
