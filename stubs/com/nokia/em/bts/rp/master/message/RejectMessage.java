// Stand-in for the maker's framework message by which the BTS refuses a request; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class RejectMessage extends Message {

	public RejectMessage(int scenarioId) {
		super(scenarioId);
	}
}
