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
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

/** The BTS test with a result file (createBtsTest…, BtsTestScenario3). */
public class BtsTestScenario3Test extends BtsStandInTestBase {

	private final ScenarioListener2 listener = recorder(ScenarioListener2.class);

	/** A test that the scenario ends after timeoutMs. */
	private Scenario test(int timeoutMs) {
		return factory().createBtsTestVector(listener, 5, new Vector<>(List.of("a", "b")), true, "report", 2,
				timeoutMs, "label");
	}

	@Test
	public void testEndsWhenItsTimeIsUpAndHandsOnTheResultFile() throws Exception {
		File result = new File(FileTransfer.btsFolder(), "bts-test-result.txt");
		Files.writeString(result.toPath(), "passed");
		FileInfo info = new FileInfo();
		info.setName(result.getName());
		info.setType("txt");
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		bts.answer(EndMessage.class, request -> ack(request));
		bts.answer(ReportMessage.class, request -> new FileTransferMessage(request.getScenarioId(), 34, info));
		test(0).start();
		assertEquals("onStart", next());
		assertEquals("setState[-1]", next());
		String call = next();
		assertTrue(call, call.startsWith("setResultFile["));
		assertEquals("passed", Files.readString(new File(call.substring(14, call.length() - 1)).toPath()));
		assertEquals("report", last(ReportMessage.class).getReportName());
		assertEquals(2, last(ReportMessage.class).getType());
		assertEquals(List.of(result.getName()), last(FileAckMessage.class).getNames());
	}

	@Test
	public void stoppedFailedAndSnapshotTestsAreReported() throws Exception {
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 34, null));
		bts.answer(CancelMessage.class, request -> ack(request));
		Scenario scenario = test(60000);
		scenario.start();
		assertEquals("onStart", next());
		bts.send(progress(last(CreateMessage.class).getScenarioId()));
		assertEquals("reportProgress[-1]", next());
		assertTrue(scenario.stop());
		assertEquals("setState[-1]", next());
		assertNull(last(ReportMessage.class));

		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 27, null));
		test(0).start();
		assertEquals("reportStatus[4]", next());
		bts.answer(CreateMessage.class, request -> new ResetResponse(request.getScenarioId(), 42, null));
		test(0).start();
		assertEquals("reportStatus[6]", next());
		assertEquals("reportStatus[85]", startInSnapshotMode(test(0)));
	}
}
