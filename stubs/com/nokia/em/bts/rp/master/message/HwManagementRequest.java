// Stand-in for the maker's framework hardware management request; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class HwManagementRequest extends Message {

	private final String label;

	public HwManagementRequest(int scenarioId, String label, MessageTarget target) {
		super(scenarioId, target);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
