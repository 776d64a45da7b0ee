// Stand-in for the maker's framework timer that calls ActionListeners later or repeatedly; only the members this project calls.
package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** A listener has at most one schedule: scheduling it again replaces the earlier one. Repeats 0: until cancelled. */
public final class TimerService {

	private static final TimerService INSTANCE = new TimerService();

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	});
	private final Map<ActionListener, Task> tasks = new ConcurrentHashMap<>();

	private TimerService() {
	}

	public static TimerService getInstance() {
		return INSTANCE;
	}

	/** Calls the listener once, after delayMs. */
	public void schedule(ActionListener listener, long delayMs) {
		schedule(listener, delayMs, false, 1);
	}

	/** Calls the listener repeats times, every delayMs. */
	public void schedule(ActionListener listener, long delayMs, int repeats) {
		schedule(listener, delayMs, false, repeats);
	}

	/** Calls the listener repeats times, every delayMs; fixedRate: the calls keep to the clock, not to each other. */
	public void schedule(ActionListener listener, long delayMs, boolean fixedRate, int repeats) {
		scheduleAt(System.currentTimeMillis(), listener, delayMs, fixedRate, repeats, true);
	}

	/**
	 * Calls the listener repeats times, every periodMs counted from startTime (the first call one period after it).
	 * daemon: the timer's thread is a daemon anyway.
	 */
	public void scheduleAt(long startTime, ActionListener listener, long periodMs, boolean fixedRate, int repeats,
			boolean daemon) {
		long delay = Math.max(0, startTime + periodMs - System.currentTimeMillis());
		long period = Math.max(1, periodMs);
		Task task = new Task(listener, repeats);
		synchronized (task) {
			if (repeats == 1) {
				task.future = executor.schedule(task, delay, TimeUnit.MILLISECONDS);
			} else if (fixedRate) {
				task.future = executor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
			} else {
				task.future = executor.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
			}
			Task earlier = tasks.put(listener, task);
			if (earlier != null) {
				earlier.future.cancel(false);
			}
		}
	}

	/** Same as schedule(listener, delayMs). */
	public void addListener(ActionListener listener, long delayMs) {
		schedule(listener, delayMs);
	}

	/** Ends the listener's schedule, if it has one. */
	public void cancel(ActionListener listener) {
		Task task = tasks.remove(listener);
		if (task != null) {
			task.future.cancel(false);
		}
	}

	/** Same as cancel. */
	public void removeListener(ActionListener listener) {
		cancel(listener);
	}

	/** Same as cancel. */
	public void removeTimerListener(ActionListener listener) {
		cancel(listener);
	}

	private final class Task implements Runnable {

		private final ActionListener listener;
		private int left;
		private ScheduledFuture<?> future;

		Task(ActionListener listener, int repeats) {
			this.listener = listener;
			this.left = repeats;
		}

		@Override
		public void run() {
			synchronized (this) {
				if (left > 0 && --left == 0) {
					tasks.remove(listener, this);
					future.cancel(false);
				}
			}
			listener.actionPerformed(new ActionEvent(TimerService.this, ActionEvent.ACTION_PERFORMED, null));
		}
	}
}
