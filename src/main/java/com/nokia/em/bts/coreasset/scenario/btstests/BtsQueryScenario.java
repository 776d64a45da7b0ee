/*
 * Fetches the list of tests from the BTS on a worker thread. start guards against a concurrent run
 * and launches the worker. query sends a TestListRequest and waits for a TestMessage, cleanup then
 * releases the scenario id, and stop interrupts the wait on that id.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TestListRequest;
import com.nokia.em.bts.coreasset.message.TestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Asks the BTS which tests it can run and hands the list to the BtsTestRequest.
 */
public class BtsQueryScenario implements Scenario {

	private final BtsConnection connection;
	private final BtsTestRequest listener;
	private final MessageTarget target;
	private boolean started;
	/**
	 * Written by the worker thread in query, and read by stop and cleanup.
	 */
	private int scenarioId;

	public BtsQueryScenario(BtsConnection connection, BtsTestRequest listener, MessageTarget target) {
		this.connection = connection;
		this.listener = listener;
		this.target = target;
	}

	@Override
	public synchronized void start() {
		// Throws while a run is in progress; cleanup clears started, so the scenario can be
		// started again after a run.
		if (started) {
			throw new IllegalStateException();
		}
		started = true;
		new WorkerThread() {
			@Override
			protected Object execute() {
				return query();
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	/** Stops waiting for the answer. */
	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}

	private boolean query() {
		// In snapshot mode nothing is sent, and the listener gets code 85 at once.
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.requestFailed(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new TestListRequest(scenarioId, target));
		// Waits at most 60000 ms, one minute, for the answer.
		Message answer = connection.receiveFromBTS(scenarioId, 60000L);
		if (answer instanceof TestMessage) {
			listener.testsReceived(((TestMessage) answer).getItems());
			return true;
		}
		// A null answer reports nothing. A RejectMessage or TimeoutMessage becomes code 68, and
		// any other unexpected message becomes code 28.
		if (answer != null) {
			listener.requestFailed(answer instanceof RejectMessage || answer instanceof TimeoutMessage ? 68 : 28);
		}
		return false;
	}
}
