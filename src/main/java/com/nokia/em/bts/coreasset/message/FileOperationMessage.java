/*
 * Holds a remote file, a file option and a variable-length set of further arguments, all set once
 * at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to carry out an operation on a file of the BTS, with its further arguments; the BTS answers with a CoreAssetMessage. */
public class FileOperationMessage extends Message {

	private final String remoteFile;
	private final int fileOption;
	private final Object[] arguments;

	public FileOperationMessage(int scenarioId, String remoteFile, int fileOption, MessageTarget target,
			Object... arguments) {
		super(scenarioId, target);
		this.remoteFile = remoteFile;
		this.fileOption = fileOption;
		// Keeps the varargs array itself, which is empty when no arguments are given, and
		// getArguments returns that same array, so a caller's changes show through.
		this.arguments = arguments;
	}

	public String getRemoteFile() {
		return remoteFile;
	}

	public int getFileOption() {
		return fileOption;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
