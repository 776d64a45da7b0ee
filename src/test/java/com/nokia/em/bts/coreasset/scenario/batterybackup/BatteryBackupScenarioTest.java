/*
 * Tests the battery backup scenario, which sends one request and passes a value answer to
 * statusReceived, then the codes it reports for each kind of failure.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.message.FlagSettingMessage;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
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
		// Exactly one request reaches the BTS per scenario.
		assertEquals(1, bts.getReceived().size());
	}

	/** The failures of the one-request scenarios (RequestScenario), here of the battery backup. */
	@Test
	public void errorRejectTimeoutStopAndSnapshotReportErrors() throws Exception {
		// Three scenarios and three requests: error 7, a rejection and a timeout.
		assertFailures(BatteryBackupRequest.class, this::create, "onError[7]", "onError[68]", "onError[28]");
		// a flag setting: the setting is disabled
		answer(BatteryBackupRequest.class, r -> new FlagSettingMessage(r.getScenarioId(), Calls.element(1, null)));
		assertEquals("onError[40]", run(create()));
		Scenario scenario = create();
		startUnanswered(BatteryBackupRequest.class, scenario);
		// stop returns true while the request is still pending, and the listener then gets 28.
		assertTrue(scenario.stop());
		assertEquals("onError[28]", calls.next());
		assertEquals("onError[85]", startInSnapshotMode(create()));
		// Five requests in all: three from assertFailures, one for the flag setting and one that
		// was stopped; the snapshot run adds none, so it sends no request.
		assertEquals(5, bts.getReceived().size());
	}
}
