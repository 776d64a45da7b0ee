// Stand-in for the maker's framework base class of the parsed BTS messages; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class BaseMessage extends Message {

	private String value;
	private String content;

	public BaseMessage(int scenarioId) {
		super(scenarioId);
	}

	/** The type code of the message, by default the sub code of its header. */
	public int getMsgType() {
		return getSubCode();
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
