package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.AntennaCountRequest;
import com.nokia.em.bts.coreasset.message.AntennaDataRequest;
import com.nokia.em.bts.coreasset.message.AntennaFlagRequest;
import com.nokia.em.bts.coreasset.message.AntennaMoveMessage;
import com.nokia.em.bts.coreasset.message.AntennaStatusRequest;
import com.nokia.em.bts.coreasset.message.AntennaStatusResponse;
import com.nokia.em.bts.coreasset.message.ConfigureAntennaMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FlagSettingMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;

public class AntennaManagementTest extends AntennaTestBase {

	/** Answers with a flag setting. */
	private static <T extends Message> Answer<T> flagSetting() {
		return r -> new FlagSettingMessage(r.getScenarioId(), Calls.element(1, null));
	}

	@Test
	public void antennaParameterScenariosReportTheBtsAnswer() throws Exception {
		check(AntennaStatusRequest.class, r -> new AntennaStatusResponse(r.getScenarioId(), 2, 1.5f),
				factory.createAntennaByIndex(recorder, 3), "result", 2, 1.5f, 3);
		check(AntennaMoveMessage.class, r -> r.getAzimuth() == 10f && r.getTilt() == 2f ? ok(r) : null,
				factory.createAntennaGain(recorder, 4, 10f, 2f), "success", 4);
		check(AntennaFlagRequest.class, r -> r.getFlag() ? ok(r) : null, factory.createAntennaFlag(recorder, 5, true),
				"success", 5);
	}

	@Test
	public void antennaConfigScenariosReportTheBtsAnswer() throws Exception {
		check(AntennaDataRequest.class, r -> r.getGain() == 3f && r.getData()[0] == 7 ? ok(r) : null,
				factory.createAntennaData(recorder, 1, 3f, new Byte[] { 7 }), "success");
		check(AntennaDataRequest.class, r -> r.getGain() == null && r.getMaxGain() == 9f ? ok(r) : null,
				factory.createAntennaRange(recorder, 1, 1f, 9f), "success");
		check(AntennaCountRequest.class, r -> r.getTypeCount() == 2 ? ok(r) : null,
				factory.createAntennaCount(recorder, 1, 2), "success");
		check(ConfigureAntennaMessage.class, r -> r.getTilt() == 4f ? ok(r) : null,
				factory.createAntennaMixed(recorder, 1, 1, 4f), "success");
	}

	@Test
	public void antennaFileIsServedToTheBts() throws Exception {
		File file = File.createTempFile("antenna", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[] { 1, 2 });
		check(FileTransferRequest.class, r -> {
			try {
				bts.fetch(r.getFileInfo()).deleteOnExit();
				return ok(r);
			} catch (Exception e) {
				return new ErrorMessage(r.getScenarioId(), 5);
			}
		}, factory.createJobFile(recorder, file), "completed", file.getName());
		assertTrue(new File(FileTransfer.btsFolder(), file.getName()).isFile());

		check(FileTransferRequest.class, rejected(), factory.createJobFile(recorder, file), "failed", 68);
	}

	@Test
	public void scenariosReportRejectionsAndMissingAnswers() throws Exception {
		// the scenarios on RequestScenario, here AntennaCountScenario
		check(AntennaCountRequest.class, error(9), factory.createAntennaCount(recorder, 1, 2), "error", 9);
		check(AntennaCountRequest.class, flagSetting(), factory.createAntennaCount(recorder, 1, 2), "error", 40);
		check(AntennaCountRequest.class, rejected(), factory.createAntennaCount(recorder, 1, 2), "error", 68);
		check(AntennaCountRequest.class, timedOut(), factory.createAntennaCount(recorder, 1, 2), "error", 28);

		check(ConfigureAntennaMessage.class, error(9), factory.createAntennaMixed(recorder, 1, 0, 4f), "error", 9);
		check(ConfigureAntennaMessage.class, flagSetting(), factory.createAntennaMixed(recorder, 1, 0, 4f), "error", 40);
		check(ConfigureAntennaMessage.class, rejected(), factory.createAntennaMixed(recorder, 1, 0, 4f), "error", 68);
		check(ConfigureAntennaMessage.class, timedOut(), factory.createAntennaMixed(recorder, 1, 0, 4f), "error", 28);

		check(AntennaMoveMessage.class, error(9), factory.createAntennaGain(recorder, 4, 1f, 1f), "failure", 9, 4);
		check(AntennaMoveMessage.class, timedOut(), factory.createAntennaGain(recorder, 4, 1f, 1f), "failure", 28, 4);

		check(AntennaStatusRequest.class, error(9), factory.createAntennaByIndex(recorder, 3), "result", 31, 3);
		check(AntennaStatusRequest.class, flagSetting(), factory.createAntennaByIndex(recorder, 3), "result", 40, 3);
		check(AntennaStatusRequest.class, timedOut(), factory.createAntennaByIndex(recorder, 3), "result", 28, 3);
	}

	@Test
	public void stoppedRequestScenarioReportsNoAnswer() throws Exception {
		Scenario scenario = factory.createAntennaFlag(recorder, 5, false);
		startUnanswered(AntennaFlagRequest.class, scenario);
		scenario.stop();
		assertEquals(Arrays.asList("failure", 28, 5), recorder.next());
	}
}
