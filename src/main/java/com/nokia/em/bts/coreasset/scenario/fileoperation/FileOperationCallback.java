/*
 * Two callbacks for a file request: requestAccepted when it is taken, or requestFailed with the
 * BTS's error code.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Hears whether the BTS took a file request.
 */
public interface FileOperationCallback {

	void requestAccepted();

	/** The request failed with the given error code. */
	void requestFailed(int errorCode);
}
