/*
 * Stores the key and request id exactly as given, and no constructor supplies defaults. The
 * request id is a long, unlike the int ids carried by the other requests.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the licences of the BTS, by licence key or request id when given; the BTS answers with a LicenceMessage. */
public class LicenceRequestMessage extends Message {

	private final String licenceKey;
	private final long requestId;

	/**
	 * @param licenceKey the licence key, null for all
	 * @param requestId the request id, -1 for none
	 */
	public LicenceRequestMessage(int scenarioId, String licenceKey, long requestId, MessageTarget target) {
		super(scenarioId, target);
		this.licenceKey = licenceKey;
		this.requestId = requestId;
	}

	public String getLicenceKey() {
		return licenceKey;
	}

	public long getRequestId() {
		return requestId;
	}
}
