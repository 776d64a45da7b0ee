/*
 * Outgoing request carrying a scenario id, a target and a list of TechLogEntry values; the list is
 * stored by reference and may be empty or null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;

/** Request to set the given tech log entries (none: to read them all); the BTS answers with a TechLogFilesMessage. */
public class TechLogFilesRequest extends Message {

	private final List<TechLogEntry> entries;

	public TechLogFilesRequest(int scenarioId, List<TechLogEntry> entries, MessageTarget target) {
		super(scenarioId, target);
		this.entries = entries;
	}

	public List<TechLogEntry> getEntries() {
		return entries;
	}
}
