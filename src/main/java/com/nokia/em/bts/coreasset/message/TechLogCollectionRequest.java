/*
 * Outgoing request holding a scenario id, a target, one log file name and a list of log file
 * entries, all stored exactly as passed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;

/** Request to start collecting tech log files under a name (or source path); the BTS answers with an ErrorMessage, then DataMessages. */
public class TechLogCollectionRequest extends Message {

	private final String logFileName;
	/**
	 * The list reference is shared with the caller, not copied, so the caller must not change it
	 * after building the request.
	 */
	private final List<String> logFiles;

	public TechLogCollectionRequest(int scenarioId, String logFileName, List<String> logFiles, MessageTarget target) {
		super(scenarioId, target);
		this.logFileName = logFileName;
		this.logFiles = logFiles;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public List<String> getLogFiles() {
		return logFiles;
	}
}
