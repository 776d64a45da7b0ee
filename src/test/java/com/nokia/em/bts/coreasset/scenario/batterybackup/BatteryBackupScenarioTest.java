package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;

public class BatteryBackupScenarioTest extends StandInFixture {

	private final BatteryBackupParams listener = calls.of(BatteryBackupParams.class);

	private Scenario create() {
		return factory.createBatteryBackup(listener);
	}

	@Test
	public void statusFromBtsReachesListener() throws Exception {
		bts.answer(BatteryBackupRequest.class, request -> new ValueMessage(request.getScenarioId(), 3));
		assertEquals("statusReceived[3]", run(create()));
		assertEquals(1, bts.getReceived().size());
	}

	@Test
	public void errorRejectTimeoutStopAndSnapshotReportErrors() throws Exception {
		checkErrorPaths(BatteryBackupRequest.class, this::create);
	}
}
