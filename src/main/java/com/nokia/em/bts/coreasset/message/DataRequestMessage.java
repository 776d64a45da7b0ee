/*
 * Holds a BTS id, a remote path and a file option, all final. The shorter constructor chains to
 * the longer one, so both build the same shape of message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the files under a path of a BTS, with a file option when one is set; the BTS answers with a DataMessage. */
public class DataRequestMessage extends Message {

	private final int btsId;
	private final String remoteFile;
	private final int fileOption;

	public DataRequestMessage(int scenarioId, int btsId, String remoteFile, MessageTarget target) {
		// Supplies -1 as the file option, the value that means none is set.
		this(scenarioId, btsId, remoteFile, -1, target);
	}

	/**
	 * @param fileOption the file option, -1 when none is set
	 */
	public DataRequestMessage(int scenarioId, int btsId, String remoteFile, int fileOption, MessageTarget target) {
		super(scenarioId, target);
		this.btsId = btsId;
		this.remoteFile = remoteFile;
		this.fileOption = fileOption;
	}

	public int getBtsId() {
		return btsId;
	}

	public String getRemoteFile() {
		return remoteFile;
	}

	public int getFileOption() {
		return fileOption;
	}
}
