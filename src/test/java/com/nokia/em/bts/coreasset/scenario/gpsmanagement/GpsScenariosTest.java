/*
 * Runs the two GPS scenarios from the factory: the indexed request (GpsManagementRequest) and the
 * flag request (Snapshot). Each is checked for a single callback, for the BTS id and flag it
 * sends, and for the codes of its failing answers. A stop before the answer reports nothing, and
 * snapshot mode reports 85 for both.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsManagementRequest;
import com.nokia.em.bts.coreasset.message.Snapshot;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.MasterRuntime;

/** The GPS scenarios, as a caller runs them from the scenario factory. */
public class GpsScenariosTest extends StandInFixture {

	@Test
	public void gpsRequestsSucceedOnceAlsoWhileRecording() throws Exception {
		boolean recording = CoreAssetFactory.recordingEnabled;
		// With recording on, each request must still give exactly one callback and leave the
		// switch on; the old value is restored in finally.
		CoreAssetFactory.recordingEnabled = true;
		try {
			bts.answer(GpsManagementRequest.class, r -> ok(r));
			assertEquals("onSuccess", run(factory.createGpsIndexed(calls.of(GpsIndexParams.class), 6)));
			assertNull(calls.nothing());
			assertEquals(6, ((GpsManagementRequest) bts.getReceived().get(0)).getBtsId());

			bts.answer(Snapshot.class, r -> ok(r));
			// An ok answer to the flag request reports onStatus[true, false].
			assertEquals("onStatus[true, false]", run(factory.createGpsFlag(calls.of(GpsScenarioCallback.class), 6, true)));
			assertNull(calls.nothing());
			Snapshot request = (Snapshot) bts.getReceived().get(1);
			// The BTS id and the send flag passed to createGpsFlag go into the Snapshot request
			// unchanged.
			assertEquals(Arrays.asList(6, true), Arrays.asList(request.getBtsId(), request.isSend()));
			assertTrue(CoreAssetFactory.recordingEnabled);
		} finally {
			CoreAssetFactory.recordingEnabled = recording;
		}
	}

	@Test
	public void gpsFailures() throws Exception {
		GpsIndexParams listener = calls.of(GpsIndexParams.class);
		// For the indexed request, the second failing answer reports 28, while the flag request
		// reports 68 for it.
		assertFailures(GpsManagementRequest.class, () -> factory.createGpsIndexed(listener, 6),
				"onError[7]", "onError[28]", "onError[28]");
		GpsScenarioCallback callback = calls.of(GpsScenarioCallback.class);
		assertFailures(Snapshot.class, () -> factory.createGpsFlag(callback, 6, false),
				"onError[7]", "onError[68]", "onError[28]");
	}

	@Test
	public void gpsStopAndSnapshotMode() throws Exception {
		GpsIndexParams listener = calls.of(GpsIndexParams.class);
		Scenario scenario = factory.createGpsIndexed(listener, 6);
		startUnanswered(GpsManagementRequest.class, scenario);
		scenario.stop();
		// Stopping before the answer gives no callback at all.
		assertNull(calls.nothing());

		// Set for the two runs only and cleared in finally, so the other tests still reach the
		// bts.
		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, "true");
		try {
			assertEquals("onError[85]", run(factory.createGpsIndexed(listener, 6)));
			assertEquals("onError[85]", run(factory.createGpsFlag(calls.of(GpsScenarioCallback.class), 6, true)));
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
	}
}
