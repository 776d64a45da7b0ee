// Stand-in for the maker's framework background task; only the members this project calls.
package com.nokia.em.bts.rp.master.tool;

/**
 * Runs execute() on a thread of its own, then cleanup(), also when execute() failed or the task was cancelled.
 */
public abstract class WorkerThread {

	private final Thread thread;
	private volatile boolean cancelled;
	private volatile Object result;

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
			result = e;
		} finally {
			cleanup();
		}
	}

	public void start() {
		thread.start();
	}

	/** Marks the task cancelled and interrupts its thread. */
	public void cancel() {
		cancelled = true;
		thread.interrupt();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** The value execute() returned, or the exception it threw; null while it runs. */
	public Object getResult() {
		return result;
	}
}
