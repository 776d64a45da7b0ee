// Stand-in for the maker's framework answer to a ParseRequest; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class ParseResponse extends Message {

	private final int status;

	public ParseResponse(int scenarioId, int status) {
		super(scenarioId);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
