// Stand-in for the maker's framework interface that hears how the saving of a snapshot goes; only the members this project calls.
package com.nokia.em.bts.rp.master.snapshot;

public interface SnapshotProgress {

	/** A task begins, in the given number of steps. */
	void begin(String task, int kind, int steps, boolean localise);

	void report(String text, int kind, boolean localise);

	void finished(SnapshotCallback callback);

	void cancelled(SnapshotCallback callback);

	/** Same as begin. */
	default void startTask(String task, int kind, int steps, boolean localise) {
		begin(task, kind, steps, localise);
	}

	/** Same as begin. */
	default void reportProgress(String task, int kind, int steps, boolean localise) {
		begin(task, kind, steps, localise);
	}

	/** Same as report. */
	default void reportStatus(String text, int kind, boolean localise) {
		report(text, kind, localise);
	}

	/** Same as finished. */
	default void completed(SnapshotCallback callback) {
		finished(callback);
	}

	/** Same as finished. */
	default void taskFinished(SnapshotCallback callback) {
		finished(callback);
	}

	/** Same as cancelled. */
	default void taskCancelled(SnapshotCallback callback) {
		cancelled(callback);
	}
}
