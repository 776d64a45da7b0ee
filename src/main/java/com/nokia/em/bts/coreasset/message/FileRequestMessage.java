/*
 * Holds a target id and the list of file names to act on, both set once and returned by the
 * getters as stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;

/** Request of an operation on the named files of a BTS target; the BTS answers with an ErrorMessage. */
public class FileRequestMessage extends Message {

	private final int targetId;
	private final List<String> fileNames;

	public FileRequestMessage(int scenarioId, int targetId, List<String> fileNames, MessageTarget target) {
		super(scenarioId, target);
		this.targetId = targetId;
		// The list is kept by reference, not copied.
		this.fileNames = fileNames;
	}

	public int getTargetId() {
		return targetId;
	}

	public List<String> getFileNames() {
		return fileNames;
	}
}
