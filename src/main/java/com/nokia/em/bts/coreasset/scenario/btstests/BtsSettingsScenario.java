/*
 * Runs one named BTS test on a worker thread. runTest sends a CreateMessage, checks the
 * ResetResponse, registers the run in the ScenarioRegistry, then reads messages until the BTS
 * reports an end. Progress goes to the ScenarioListener2 as scenario status codes and a final BTS
 * status. stop sends a CancelMessage on the same scenario id, and cleanup unregisters and deletes
 * that id.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs the BTS test a BtsTestSpec names and reports to the ScenarioListener2 how it starts and ends.
 */
public class BtsSettingsScenario implements Scenario {

	private final BtsConnection connection;
	private final ScenarioListener2 listener;
	private final BtsTestSpec spec;
	private final MessageTarget target;
	private boolean started;
	/**
	 * Set by the worker in runTest and used by stop and cleanup.
	 */
	private int scenarioId;

	public BtsSettingsScenario(BtsConnection connection, ScenarioListener2 listener, BtsTestSpec spec,
			MessageTarget target) {
		this.connection = connection;
		this.listener = listener;
		this.spec = spec;
		this.target = target;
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
				return runTest();
			}

			@Override
			protected void cleanup() {
				ScenarioRegistry.getInstance().remove(scenarioId);
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	/** Asks the BTS to cancel the test; how it ends is reported when the BTS answers. */
	@Override
	public boolean stop() {
		// Before start, or after cleanup, there is nothing to cancel, so false is returned and
		// nothing is sent.
		if (!started) {
			return false;
		}
		connection.sendToBTS(new CancelMessage(scenarioId, spec.getName(), target));
		return true;
	}

	private boolean runTest() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.reportScenarioStatus(spec.getName(), spec.getBtsId(), 85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new CreateMessage(scenarioId, spec.getName(), null, target));
		// Waits at most 200000 ms, 200 seconds, for the reset response.
		Message answer = connection.receiveFromBTS(scenarioId, 200000L);
		// Anything but a ResetResponse fails the run, null included: a RejectMessage gives code
		// 68, and every other case gives 28.
		if (!(answer instanceof ResetResponse)) {
			listener.reportScenarioStatus(spec.getName(), spec.getBtsId(), answer instanceof RejectMessage ? 68 : 28);
			return false;
		}
		int status = ((ResetResponse) answer).getStatus();
		// Any status other than 34 is passed to the listener unchanged and ends the run.
		if (status != 34) {
			listener.reportScenarioStatus(spec.getName(), spec.getBtsId(), status);
			return false;
		}
		// The spec uses the scenario id as its id, which is the key cleanup later removes it by.
		ScenarioRegistry.getInstance().register(new BtsTestSpec(spec.getName(), scenarioId, true, spec.getBtsId()));
		listener.reportScenarioStatus(spec.getName(), spec.getBtsId(), 1);
		for (;;) {
			// No timeout is given here. Messages that are not a TestReply map to state -1 and are
			// skipped by the loop.
			Message message = connection.receiveFromBTS(scenarioId);
			// A null message ends the run as a success and reports BTS status 1.
			if (message == null) {
				listener.btsStatus(spec.getBtsId(), 1);
				return true;
			}
			if (message instanceof TimeoutMessage) {
				listener.reportScenarioStatus(spec.getName(), spec.getBtsId(), 28);
				return false;
			}
			int state = message instanceof TestReply ? ((TestReply) message).getMsgType() : -1;
			// Example: a TestReply of type 39 reports BTS status 2 and runTest returns false,
			// while type 34 reports 1 and returns true.
			if (state == 34 || state == 39) {
				listener.btsStatus(spec.getBtsId(), state == 34 ? 1 : 2);
				return state == 34;
			}
		}
	}
}
