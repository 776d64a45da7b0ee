/*
 * Its handle body is empty, so any result value is ignored.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * The result handler of a file transfer whose caller gave none: the result needs nothing beyond the listener's events.
 */
class DefaultResultHandler implements SoftwareTransferHandler {

	@Override
	public void handle(int result) {
	}
}
