// Stand-in for the maker's framework request for the BTS's commissioning files; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class CommissioningRequestMessage extends Message {

	public CommissioningRequestMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
