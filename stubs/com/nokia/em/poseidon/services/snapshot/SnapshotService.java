// Stand-in for the maker's framework snapshot service, here only the holder of the snapshot levels this project uses.
package com.nokia.em.poseidon.services.snapshot;

public interface SnapshotService {

	/** How much a snapshot saves: the data at hand, or all data (also what has to be fetched first). */
	enum SnapshotLevel {
		AVAILABLE_DATA, ALL_DATA
	}
}
