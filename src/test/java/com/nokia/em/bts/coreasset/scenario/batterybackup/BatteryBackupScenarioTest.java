package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.standin.BtsStandIn;

public class BatteryBackupScenarioTest {

	private record Status(int value) {
	}

	private final BtsConnection connection = CoreAssetFactory.createConnection();
	private final BtsStandIn bts = new BtsStandIn();
	private final BlockingQueue<Object> calls = new LinkedBlockingQueue<>();
	private final BatteryBackupParams listener = new BatteryBackupParams() {
		@Override
		public void statusReceived(int status) {
			calls.add(new Status(status));
		}

		@Override
		public void onError(int errorCode) {
			calls.add(errorCode);
		}
	};

	@Before
	public void connect() {
		bts.connect(connection);
	}

	private Scenario create() {
		return CoreAssetFactory.getScenario(connection).createBatteryBackup(listener);
	}

	private Object run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return calls.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void statusFromBtsReachesListener() throws Exception {
		bts.answer(BatteryBackupRequest.class, request -> new ValueMessage(request.getScenarioId(), 3));
		assertEquals(new Status(3), run(create()));
		assertEquals(1, bts.getReceived().size());
	}

	@Test
	public void errorRejectTimeoutStopAndSnapshotReportErrors() throws Exception {
		Calls.checkErrorPaths(bts, BatteryBackupRequest.class, this::create, calls);
	}
}
