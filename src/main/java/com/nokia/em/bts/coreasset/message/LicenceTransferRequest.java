/*
 * Wraps one FileInfo, set once at construction along with the scenario id and target, and returns
 * it unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.Message;

/** Request to fetch the licence file from the given server account; the BTS answers with an ErrorMessage, then a ModeSettingMessage. */
public class LicenceTransferRequest extends Message {

	private final FileInfo fileInfo;

	public LicenceTransferRequest(int scenarioId, FileInfo fileInfo, MessageTarget target) {
		super(scenarioId, target);
		this.fileInfo = fileInfo;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}
}
