// Stand-in for the maker's framework message the connection returns when no answer came in time; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class TimeoutMessage extends Message {

	public TimeoutMessage(int scenarioId) {
		super(scenarioId);
	}
}
