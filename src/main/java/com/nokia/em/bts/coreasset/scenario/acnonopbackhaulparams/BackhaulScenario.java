package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AcNonOpBackhaulParamsRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Asks the BTS for its AC non-operational backhaul parameters on a thread of its own and reports them to its
 * AcnonoBackhaulParams.
 */
public class BackhaulScenario implements Scenario {

	private final BtsConnection connection;
	private final AcnonoBackhaulParams listener;
	private final Boolean enabled;
	private final AcnonoBackhaulOptions options;
	private volatile int scenarioId = -1;
	private boolean started;

	public BackhaulScenario(BtsConnection connection, AcnonoBackhaulParams listener, AcnonoBackhaulOptions options) {
		this(connection, listener, null, options);
	}

	/**
	 * @param enabled whether the BTS is to use the parameters, or null to leave that as it is
	 */
	protected BackhaulScenario(BtsConnection connection, AcnonoBackhaulParams listener, Boolean enabled,
			AcnonoBackhaulOptions options) {
		this.connection = connection;
		this.listener = listener;
		this.enabled = enabled;
		this.options = options;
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
		connection.sendToBTS(new AcNonOpBackhaulParamsRequest(scenarioId, enabled, options));
		Message answer = connection.receiveFromBTS(scenarioId, 60000L);
		if (answer instanceof AcNonOpBackhaulParamsMessage) {
			listener.paramsReceived((AcNonOpBackhaulParamsMessage) answer);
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
