// Stand-in for the maker's framework listener of snapshots; only the members this project calls.
package com.nokia.em.bts.rp.master.snapshot;

public interface SnapshotListener {

	/** A snapshot into folder was started: the registered callbacks were asked to save. */
	void snapshotStarted(String folder);
}
