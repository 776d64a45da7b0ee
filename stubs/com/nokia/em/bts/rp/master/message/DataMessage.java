// Stand-in for the maker's framework message by which the BTS offers files for fetching; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

public class DataMessage extends Message {

	private final int status;
	private final List<FileInfo> files;
	private final boolean last;
	private final String totalLabel;
	private final int total;

	public DataMessage(int scenarioId, int status, List<FileInfo> files, boolean last) {
		this(scenarioId, status, files, last, null, -1);
	}

	/** With the count of all items the BTS will send, and its label. */
	public DataMessage(int scenarioId, int status, List<FileInfo> files, boolean last, String totalLabel, int total) {
		super(scenarioId);
		this.status = status;
		this.files = files;
		this.last = last;
		this.totalLabel = totalLabel;
		this.total = total;
	}

	/** The status code of the BTS for this part, ErrorMessage.SUCCESS if all is well. */
	public int getStatus() {
		return status;
	}

	/** Same as getStatus. */
	public int getResultCode() {
		return status;
	}

	/** Same as getStatus. */
	public int getDataType() {
		return status;
	}

	public List<FileInfo> getFiles() {
		return files;
	}

	/** Same as getFiles. */
	public List<FileInfo> getFileList() {
		return files;
	}

	/** True for the last part of the data. */
	public boolean isLast() {
		return last;
	}

	/** The count of all items the BTS will send, -1 if it did not say. */
	public int getTotal() {
		return total;
	}

	public String getTotalLabel() {
		return totalLabel;
	}
}
