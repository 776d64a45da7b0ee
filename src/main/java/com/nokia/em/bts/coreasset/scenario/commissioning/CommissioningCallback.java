/*
 * Callbacks for a commissioning run: how it ended or its error code, and for each file its
 * progress, its completion or its failure with an error text.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Told by a commissioning scenario how the commissioning and its file transfers go.
 */
public interface CommissioningCallback {

	void commissioningFinished();

	void commissioningFailed(int errorCode);

	void fileFinished(String fileName);

	void fileProgress(String fileName);

	void fileFailed(String error, String fileName);
}
