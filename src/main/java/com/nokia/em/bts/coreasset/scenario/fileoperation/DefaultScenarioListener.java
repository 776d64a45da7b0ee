/*
 * Implements every FileOperationListener method with an empty body, so any call made to it does
 * nothing; FileFetchScenario.stop puts one in place of the caller's listener.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * A listener that ignores everything; it takes the place of a stopped scenario's listener.
 */
class DefaultScenarioListener implements FileOperationListener {

	@Override
	public void reportStatus(int status) {
	}

	@Override
	public void reportNotTransferred(String path) {
	}

	@Override
	public void reportTransferred(String localPath, String path) {
	}

	@Override
	public void reportTransferredWithResult(String localPath, String path, int resultCode) {
	}

	@Override
	public void reportCompleted(String path) {
	}

	@Override
	public void reportFinished() {
	}
}
