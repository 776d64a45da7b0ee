// Stand-in for the maker's framework listener of a file transfer; only the members this project calls.
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Events of a file transfer. A transfer itself reports transferStarted, transferFinished (a file is there, with its
 * local path), transferFailed (with an error code) and transferCancelled; the scenarios report the others.
 */
public interface FileTransferListener {

	default void transferStarted() {
	}

	default void transferFinished(String path) {
	}

	default void transferFailed(int errorCode) {
	}

	default void transferCancelled() {
	}

	/** The BTS reports that it has the file. */
	default void transferCompleted(String name) {
	}

	/** The BTS failed to take the file, with its error code and its text. */
	default void transferFailed(int errorCode, String detail) {
	}

	/** An element the BTS reports while it works on the files: its text, type and subtype. */
	default void elementReceived(String text, int type, int subtype) {
	}

	/** A value the BTS reports while it works on the files, e.g. its progress. */
	default void valueReceived(float value) {
	}

	/** The whole job is done. */
	default void finished() {
	}

	/** The whole job failed. */
	default void failed(int errorCode) {
	}

	/** The BTS refused the request. */
	default void requestRejected(int errorCode) {
	}

	/** The transfer could not be set up. */
	default void transferError(int errorCode) {
	}
}
