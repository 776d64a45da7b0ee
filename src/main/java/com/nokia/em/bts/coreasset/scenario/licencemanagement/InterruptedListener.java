/*
 * Each callback only writes one debug line to the scenario's logger: the number of licences, the
 * error code, the file path or the status. Nothing is passed on to any other listener.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Takes the place of the listener of an interrupted licence scenario: what comes after the interruption is only logged.
 */
class InterruptedListener implements LicenceStatusListener {
	private final LicenceScenario scenario;

	InterruptedListener(LicenceScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public void licencesLoaded(LicenceEntry[] licences) {
		// Only the number of licences is logged, not their contents.
		scenario.logger.debug(licences.length);
	}

	@Override
	public void loadingFailed(int errorCode) {
		scenario.logger.debug(errorCode);
	}

	@Override
	public void transferAccepted(String filePath) {
		scenario.logger.debug(filePath);
	}

	@Override
	public void transferRejected(String filePath) {
		scenario.logger.debug(filePath);
	}

	@Override
	public void transferSucceeded(String filePath) {
		scenario.logger.debug(filePath);
	}

	@Override
	public void statusChanged(String filePath, int status) {
		// The file path is dropped; only the status is logged.
		scenario.logger.debug(status);
	}
}
