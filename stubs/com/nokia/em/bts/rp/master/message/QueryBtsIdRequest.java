// Stand-in for the maker's framework request for the BTS's id; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class QueryBtsIdRequest extends Message {

	public QueryBtsIdRequest(int scenarioId) {
		super(scenarioId);
	}
}
