// Stand-in for the maker's framework class of a message to or from the BTS; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class Message {

	/** Where a message goes: the BTS itself or its transport part. */
	public enum MessageTarget {
		BTS, TRS
	}

	private final int scenarioId;
	private final MessageTarget target;
	private int subCode;
	private int extra;
	private boolean flag;

	public Message(int scenarioId) {
		this(scenarioId, MessageTarget.BTS);
	}

	public Message(int scenarioId, MessageTarget target) {
		this.scenarioId = scenarioId;
		this.target = target;
	}

	/** The scenario the message belongs to; the connection routes replies by it. */
	public int getScenarioId() {
		return scenarioId;
	}

	public MessageTarget getTarget() {
		return target;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public int getSubCode() {
		return subCode;
	}

	public void setSubCode(int subCode) {
		this.subCode = subCode;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
