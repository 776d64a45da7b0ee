package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Reads the battery backup status of the BTS on a thread of its own and reports it to its BatteryBackupParams. */
public class BatteryBackupScenario implements Scenario {

	private final BtsConnection connection;
	private final BatteryBackupParams listener;
	private volatile int scenarioId = -1;
	private boolean started;

	public BatteryBackupScenario(BtsConnection connection, BatteryBackupParams listener) {
		this.connection = connection;
		this.listener = listener;
	}

	@Override
	public synchronized void start() {
		if (started) {
			throw new IllegalStateException();
		}
		started = true;
		new WorkerThread() {
			@Override
			protected Object execute() {
				return run();
			}

			@Override
			protected void cleanup() {
				finish();
			}
		}.start();
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}

	private Object run() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.onError(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new BatteryBackupRequest(scenarioId));
		Message answer = connection.receiveFromBTS(scenarioId, 60000L);
		if (answer instanceof ValueMessage) {
			listener.statusReceived(((ValueMessage) answer).getValue());
			return true;
		}
		// an error's code, 68 for a rejection, else 28 (also when no answer came)
		if (answer instanceof ErrorMessage && !((ErrorMessage) answer).isSuccess()) {
			listener.onError(((ErrorMessage) answer).getErrorCode());
		} else {
			listener.onError(answer instanceof RejectMessage ? 68 : 28);
		}
		return false;
	}

	private synchronized void finish() {
		if (scenarioId > -1) {
			connection.deleteScenario(scenarioId);
		}
		started = false;
	}
}
