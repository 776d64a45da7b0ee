// Stand-in for the maker's framework message with the BTS's id and a list of its files; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

public class FileListMessage extends Message {

	private final int btsId;
	private final List<FileInfo> files;

	public FileListMessage(int scenarioId, int btsId, List<FileInfo> files) {
		super(scenarioId);
		this.btsId = btsId;
		this.files = files;
	}

	public int getBtsId() {
		return btsId;
	}

	public List<FileInfo> getFiles() {
		return files;
	}
}
