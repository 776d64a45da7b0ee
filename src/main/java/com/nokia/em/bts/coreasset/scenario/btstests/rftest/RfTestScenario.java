/*
 * Runs an RF test on the BTS on a background worker and turns the BTS messages into RfTest
 * callbacks. start launches the worker at most once at a time. runTest creates a connection
 * scenario and sends the test description. It then waits for a ResetResponse with status 34 and
 * forwards progress until a TestReply or an error ends the run. stop only sends a cancel for the
 * current scenario; the ending is still reported by runTest.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;

/**
 * Runs an RF test of the given items on the BTS and reports its progress and result to the RfTest.
 */
public class RfTestScenario implements Scenario {

	private final BtsConnection connection;
	private final RfTest listener;
	private final RfTest.RfTestMode mode;
	private final String description;
	/**
	 * Set in start under the instance lock and cleared by the worker's cleanup, so the scenario
	 * can be started again once a run has ended.
	 */
	private boolean started;
	private int scenarioId;

	public RfTestScenario(BtsConnection connection, RfTest listener, RfTest.RfTestMode mode, List<RfTestItem> items) {
		// The description sent to the BTS is built once, here, by ScenarioFormatter, from a list
		// of items or from a single item.
		this(connection, listener, mode, ScenarioFormatter.formatScenarios(items));
	}

	public RfTestScenario(BtsConnection connection, RfTest listener, RfTest.RfTestMode mode, RfTestItem item) {
		this(connection, listener, mode, ScenarioFormatter.formatScenario(item));
	}

	private RfTestScenario(BtsConnection connection, RfTest listener, RfTest.RfTestMode mode, String description) {
		this.connection = connection;
		this.listener = listener;
		this.mode = mode;
		this.description = description;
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
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	/** Asks the BTS to cancel the test; how it ends is reported when the BTS answers. */
	@Override
	public boolean stop() {
		if (!started) {
			return false;
		}
		connection.sendToBTS(new CancelMessage(scenarioId, mode.name()));
		return true;
	}

	private boolean runTest() {
		// In snapshot mode the test fails with code 85 before any scenario is created or any
		// message is sent.
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.rfTestFailed(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new CreateMessage(scenarioId, mode.name(), description));
		// Waits up to 200000 ms. A RejectMessage maps to 68; anything else that is not a
		// ResetResponse, null included, maps to 28.
		Message answer = connection.receiveFromBTS(scenarioId, 200000L);
		if (!(answer instanceof ResetResponse)) {
			listener.rfTestFailed(answer instanceof RejectMessage ? 68 : 28);
			return false;
		}
		int status = ((ResetResponse) answer).getStatus();
		// Only status 34 lets the test go on; any other status is handed to rfTestFailed as its
		// code.
		if (status != 34) {
			listener.rfTestFailed(status);
			return false;
		}
		listener.rfTestStarted();
		// A null message maps to 68 and a TimeoutMessage to 28, the same codes used before the
		// start. Any message other than progress or a TestReply is ignored, and the loop keeps
		// waiting.
		for (;;) {
			Message message = connection.receiveFromBTS(scenarioId);
			if (message == null) {
				listener.rfTestFailed(68);
				return false;
			}
			if (message instanceof TimeoutMessage) {
				listener.rfTestFailed(28);
				return false;
			}
			if (message instanceof ProgressMessage) {
				listener.rfTestProgress(((ProgressMessage) message).getProgress());
			} else if (message instanceof TestReply) {
				listener.rfTestFinished(((TestReply) message).getMsgType());
				return true;
			}
		}
	}
}
