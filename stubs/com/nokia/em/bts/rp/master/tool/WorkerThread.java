// Stand-in for the maker's framework background task; only the members this project calls.
package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * Runs execute() on a thread of its own, then cleanup(), also when execute() failed or the task was cancelled.
 */
public abstract class WorkerThread {

	private final Thread thread;
	private volatile Object result;
	private volatile Exception failure;

	public WorkerThread() {
		thread = new Thread(this::runTask);
		thread.setDaemon(true);
	}

	public WorkerThread(String name) {
		this();
		if (name != null && !name.isEmpty()) {
			thread.setName(name);
		}
	}

	/** The work of the task; its return value is the result. */
	protected abstract Object execute() throws Exception;

	/** Called on the task's thread after execute(). */
	protected void cleanup() {
	}

	private void runTask() {
		try {
			result = execute();
		} catch (Exception e) {
			failure = e;
			Logger.getLogger(getClass()).error(e, e);
		} finally {
			cleanup();
		}
	}

	public void start() {
		thread.start();
	}

	/** Interrupts the task's thread. */
	public void cancel() {
		thread.interrupt();
	}

	/** The value execute() returned; null while it runs or if it failed. */
	public Object getResult() {
		return result;
	}

	/** Same as getResult, but throws what execute() threw, wrapped. */
	public Object get() throws ExecutionException {
		if (failure != null) {
			throw new ExecutionException(failure);
		}
		return result;
	}
}
