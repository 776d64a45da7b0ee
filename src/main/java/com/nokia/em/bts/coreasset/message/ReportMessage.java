/*
 * Names the report file and its type. The three-argument constructor delegates to the
 * four-argument one, so both paths set the fields in one place.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the report file of a test: its name (or path) and type; the BTS answers with a FileTransferMessage. */
public class ReportMessage extends Message {

	private final String name;
	private final int type;

	public ReportMessage(int scenarioId, String name, int type) {
		// With no target given, the request is addressed to MessageTarget.BTS.
		this(scenarioId, name, type, MessageTarget.BTS);
	}

	public ReportMessage(int scenarioId, String name, int type, MessageTarget target) {
		super(scenarioId, target);
		this.name = name;
		this.type = type;
	}

	public String getReportName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
