package com.nokia.em.bts.coreasset.configuration;

/** Receives the result of a request that a configuration sends to the BTS. */
public interface ResultListener {

	/** The BTS accepted the request. */
	void onRequestAccepted();

	/** The BTS rejected the request with the given error code. */
	void onError(int errorCode);

	/** The request failed with the given result code. */
	void onFailure(int resultCode);

	/** The request completed successfully. */
	void onSuccess();
}
