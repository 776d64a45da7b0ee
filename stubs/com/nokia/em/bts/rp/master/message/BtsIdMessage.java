// Stand-in for the maker's framework message with the BTS's id and its commissioning files; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

public class BtsIdMessage extends Message {

	private final int btsId;
	private final List<FileInfo> commissionedFiles;

	public BtsIdMessage(int scenarioId, int btsId, List<FileInfo> commissionedFiles) {
		super(scenarioId);
		this.btsId = btsId;
		this.commissionedFiles = commissionedFiles;
	}

	public int getBtsId() {
		return btsId;
	}

	public List<FileInfo> getCommissionedFiles() {
		return commissionedFiles;
	}
}
