package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Hears how the BTS's licences are fetched, and how a licence file is transferred to the BTS.
 */
public interface LicenceStatusListener {

	void licencesLoaded(LicenceEntry[] licences);

	/** Fetching the licences failed with the given code. */
	void loadingFailed(int errorCode);

	/** The BTS took the licence file for transfer. */
	void transferAccepted(String filePath);

	/** The BTS refused the licence file. */
	void transferRejected(String filePath);

	/** The licence file is installed. */
	void transferSucceeded(String filePath);

	/** The licence file ended with the given status. */
	void statusChanged(String filePath, int status);
}
