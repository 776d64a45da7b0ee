// Stand-in for the maker's framework class of an unparsed message as it came from the BTS; only the members this project calls.
package com.nokia.em.bts.rp.master.connection;

public class RawMessage {

	private final String payload;
	private final int resultCode;

	public RawMessage(String payload, int resultCode) {
		this.payload = payload;
		this.resultCode = resultCode;
	}

	/** The XML text of the message. */
	public String getPayload() {
		return payload;
	}

	/** The result code of the transport that carried the message. */
	public int getResultCode() {
		return resultCode;
	}
}
