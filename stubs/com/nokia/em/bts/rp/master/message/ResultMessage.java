// Stand-in for the maker's framework message with the final result of a BTS scenario; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

public class ResultMessage extends Message {

	private final int errorCode;

	public ResultMessage(int scenarioId, int errorCode) {
		super(scenarioId);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isSuccessful() {
		return errorCode == ErrorMessage.SUCCESS;
	}
}
