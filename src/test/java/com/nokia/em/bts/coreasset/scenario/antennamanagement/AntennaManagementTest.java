package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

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
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;

public class AntennaManagementTest extends StandInFixture {

	/**
	 * Both recording proxies feed the same queue, so each check reads the calls in order whichever
	 * listener got them.
	 */
	private final AntennaParameter parameter = calls.of(AntennaParameter.class);
	private final AntennaConfig config = calls.of(AntennaConfig.class);

	/** Answers with a flag setting. */
	private static <T extends Message> Answer<T> flagSetting() {
		// Calls.element(1, null) is a single empty element, which the scenarios below report as
		// 40.
		return r -> new FlagSettingMessage(r.getScenarioId(), Calls.element(1, null));
	}

	@Test
	public void antennaParameterScenariosReportTheBtsAnswer() throws Exception {
		// The expected text shows the status values 2 and 1.5 from the answer, followed by the
		// index 3 the scenario was built with.
		check(AntennaStatusRequest.class, r -> new AntennaStatusResponse(r.getScenarioId(), 2, 1.5f),
				factory.createAntennaByIndex(parameter, 3), "reportResult[2, 1.5, 3]");
		// Comparing floats with == is exact here because the scenario is built from the same
		// literal values.
		check(AntennaMoveMessage.class, r -> r.getAzimuth() == 10f && r.getTilt() == 2f ? ok(r) : null,
				factory.createAntennaGain(parameter, 4, 10f, 2f), "reportSuccess[4]");
		check(AntennaFlagRequest.class, r -> r.getFlag() ? ok(r) : null, factory.createAntennaFlag(parameter, 5, true),
				"reportSuccess[5]");
	}

	@Test
	public void antennaConfigScenariosReportTheBtsAnswer() throws Exception {
		// getData returns a Byte array, so [0] == 7 unboxes the first element; createAntennaRange
		// below leaves gain null and sends only the range.
		check(AntennaDataRequest.class, r -> r.getGain() == 3f && r.getData()[0] == 7 ? ok(r) : null,
				factory.createAntennaData(config, 1, 3f, new Byte[] { 7 }), "onSuccess");
		check(AntennaDataRequest.class, r -> r.getGain() == null && r.getMaxGain() == 9f ? ok(r) : null,
				factory.createAntennaRange(config, 1, 1f, 9f), "onSuccess");
		check(AntennaCountRequest.class, r -> r.getTypeCount() == 2 ? ok(r) : null,
				factory.createAntennaCount(config, 1, 2), "onSuccess");
		check(ConfigureAntennaMessage.class, r -> r.getTilt() == 4f ? ok(r) : null,
				factory.createAntennaMixed(config, 1, 1, 4f), "onSuccess");
	}

	@Test
	public void antennaFileIsServedToTheBts() throws Exception {
		FileTransferListener transfer = calls.of(FileTransferListener.class);
		File file = Calls.write(calls.newFolder(), "antenna.xml", "<antenna/>");
		check(FileTransferRequest.class, r -> {
			try {
				bts.fetch(r.getFileInfo());
				return ok(r);
			} catch (Exception e) {
				return new ErrorMessage(r.getScenarioId(), 5);
			}
		}, factory.createJobFile(transfer, file), "transferStarted");
		// After transferStarted comes transferFinished, whose arguments are not pinned down here,
		// and then transferCompleted with the file's name.
		assertTrue(calls.next().startsWith("transferFinished["));
		assertEquals("transferCompleted[antenna.xml]", calls.next());

		// A rejected transfer request is reported through failed with 68, the same code the other
		// scenarios report for a rejection.
		check(FileTransferRequest.class, rejected(), factory.createJobFile(transfer, file), "failed[68]");
	}

	@Test
	public void scenariosReportRejectionsAndMissingAnswers() throws Exception {
		// A BTS error code passes through unchanged (9), while a flag-setting answer, a rejection
		// and a timeout are reported as 40, 68 and 28.
		check(ConfigureAntennaMessage.class, error(9), factory.createAntennaMixed(config, 1, 0, 4f), "onError[9]");
		check(ConfigureAntennaMessage.class, flagSetting(), factory.createAntennaMixed(config, 1, 0, 4f), "onError[40]");
		check(ConfigureAntennaMessage.class, rejected(), factory.createAntennaMixed(config, 1, 0, 4f), "onError[68]");
		check(ConfigureAntennaMessage.class, timedOut(), factory.createAntennaMixed(config, 1, 0, 4f), "onError[28]");

		// The parameter scenarios report the code first and the antenna index second.
		check(AntennaMoveMessage.class, error(9), factory.createAntennaGain(parameter, 4, 1f, 1f), "reportFailure[9, 4]");
		check(AntennaMoveMessage.class, timedOut(), factory.createAntennaGain(parameter, 4, 1f, 1f), "reportFailure[28, 4]");

		// The status scenario does not pass the BTS code through: error 9 comes out as 31,
		// followed by the index.
		check(AntennaStatusRequest.class, error(9), factory.createAntennaByIndex(parameter, 3), "reportResult[31, 3]");
		check(AntennaStatusRequest.class, flagSetting(), factory.createAntennaByIndex(parameter, 3), "reportResult[40, 3]");
		check(AntennaStatusRequest.class, timedOut(), factory.createAntennaByIndex(parameter, 3), "reportResult[28, 3]");
	}

	@Test
	public void stoppedRequestScenarioReportsNoAnswer() throws Exception {
		Scenario scenario = factory.createAntennaFlag(parameter, 5, false);
		startUnanswered(AntennaFlagRequest.class, scenario);
		// Stopping while the request is still unanswered gives failure 28 with the antenna index,
		// the same as a timeout.
		scenario.stop();
		assertEquals("reportFailure[28, 5]", calls.next());
	}
}
