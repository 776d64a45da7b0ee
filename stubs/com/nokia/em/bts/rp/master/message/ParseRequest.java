// Stand-in for the maker's framework request that the BTS parse the file it was sent; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class ParseRequest extends Message {

	public ParseRequest(int scenarioId) {
		super(scenarioId);
	}
}
