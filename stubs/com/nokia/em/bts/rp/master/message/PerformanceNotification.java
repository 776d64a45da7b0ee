// Stand-in for the maker's framework notification by which the BTS offers performance files; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

public class PerformanceNotification extends Message {

	private final FileInfo[] files;

	public PerformanceNotification(int transactionId, FileInfo[] files) {
		super(transactionId);
		this.files = files;
	}

	/** Same as getScenarioId. */
	public int getTransactionId() {
		return getScenarioId();
	}

	public FileInfo[] getFiles() {
		return files;
	}
}
