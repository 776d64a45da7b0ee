package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Authenticates to the BTS with an account on a thread of its own and reports the answer to its AuthenticationParams.
 */
public class AuthenticationScenario implements Scenario {

	private final BtsConnection connection;
	private final AuthenticationParams listener;
	private final String userName;
	private final String password;
	private volatile int scenarioId = -1;
	private boolean started;

	public AuthenticationScenario(BtsConnection connection, AuthenticationParams listener, String userName,
			String password) {
		this.connection = connection;
		this.listener = listener;
		this.userName = userName;
		this.password = password;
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
		connection.sendToBTS(new AuthenticationRequest(scenarioId, userName, password));
		Message answer = connection.receiveFromBTS(scenarioId, 60000L);
		if (answer instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) answer;
			if (error.isSuccess()) {
				listener.onSuccess();
				return true;
			}
			listener.onError(error.getErrorCode());
		} else {
			// 68 for a rejection, else 28 (also when no answer came)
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
