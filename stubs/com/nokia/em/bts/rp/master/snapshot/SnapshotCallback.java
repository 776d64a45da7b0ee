// Stand-in for the maker's framework interface of a part that saves its state into a snapshot; only the members this project calls.
package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;

public interface SnapshotCallback {

	/** The tasks that save would do at this level. */
	Collection<?> getSavingTasks(SnapshotLevel level);

	/** True if the texts given to the progress are keys to be localised. */
	boolean isLocalisationRequired();

	/** Saves into folder; reports to progress and ends with progress.finished(this). */
	void save(String folder, SnapshotLevel level, SnapshotProgress progress);

	/** Stops saving; ends with progress.cancelled(this). */
	void cancel(SnapshotProgress progress);
}
