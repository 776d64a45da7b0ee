// Stand-in for the maker's framework hardware management event sent by the BTS; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class HwManagementEvent extends Message {

	private final boolean last;

	public HwManagementEvent(int scenarioId, boolean last) {
		super(scenarioId);
		this.last = last;
	}

	/** True for the last event of the request. */
	public boolean isLast() {
		return last;
	}
}
