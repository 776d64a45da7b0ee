/*
 * Runs one request and answer exchange per start. start marks the scenario as started and launches
 * a WorkerThread whose execute calls run and whose cleanup calls finish. run creates a scenario id
 * on the connection, sends the subclass's request and waits up to 60 seconds for each answer while
 * the BTS keeps replying pending, then calls reportAnswer or reportFailure. finish deletes the id
 * and clears started. stop may be called from any thread and interrupts whatever id run last
 * stored.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FlagSettingMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Base of the scenarios that send one request to the BTS on a thread of their own, wait for its answer and report it
 * to their listener.
 */
public abstract class RequestScenario implements Scenario {

	protected final BtsConnection connection;

	protected final MessageTarget target;

	/**
	 * Volatile because run writes it on the worker thread while stop reads it on the caller's
	 * thread; it stays -1 until createScenario returns.
	 */
	private volatile int scenarioId = -1;

	private boolean started;

	protected RequestScenario(BtsConnection connection, MessageTarget target) {
		this.connection = connection;
		this.target = target;
	}

	/** The request to send in the scenario with the given id. */
	protected abstract Message createRequest(int scenarioId);

	/** True if the answer is the one reportAnswer takes; by default an ErrorMessage with the success code. */
	protected boolean isAnswer(Message answer) {
		return answer instanceof ErrorMessage && ((ErrorMessage) answer).isSuccess();
	}

	/** Reports the expected answer to the listener. */
	protected abstract void reportAnswer(Message answer);

	/** Reports to the listener why the scenario failed. */
	protected abstract void reportFailure(int code);

	@Override
	public synchronized void start() {
		// A second start before finish has cleared the flag throws IllegalStateException.
		if (started) {
			throw new IllegalStateException();
		}
		started = true;
		// Building the request and waiting happen on this worker, so start returns at once.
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
		// Before run has created an id this passes -1; the result is always true.
		connection.interruptScenario(scenarioId);
		return true;
	}

	private Object run() {
		// In snapshot mode nothing is sent to the BTS and the listener gets code 85.
		if (CoreAssetFactory.isSnapshotMode()) {
			reportFailure(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(createRequest(scenarioId));
		// Each wait is bounded by 60000 ms, but the pending loop below can add any number of
		// further waits.
		Message answer = connection.receiveFromBTS(scenarioId, 60000L);
		// a pending answer says that a further one follows
		while (answer instanceof ErrorMessage && ((ErrorMessage) answer).isPending()) {
			answer = connection.receiveFromBTS(scenarioId, 60000L);
		}
		if (isAnswer(answer)) {
			reportAnswer(answer);
			return true;
		}
		reportFailure(failureCode(answer));
		return false;
	}

	private synchronized void finish() {
		// Deletes only an id that createScenario produced.
		if (scenarioId > -1) {
			connection.deleteScenario(scenarioId);
		}
		started = false;
	}

	/** An error's code, 40 for a disabled setting, 68 for a rejection, else 28 (also when no answer came). */
	private static int failureCode(Message answer) {
		// Example: a non-success ErrorMessage with code 12 gives 12, while a success ErrorMessage
		// that an overriding isAnswer rejected falls through to 28.
		if (answer instanceof ErrorMessage && !((ErrorMessage) answer).isSuccess()) {
			return ((ErrorMessage) answer).getErrorCode();
		}
		if (answer instanceof FlagSettingMessage) {
			return 40;
		}
		return answer instanceof RejectMessage ? 68 : 28;
	}
}
