/*
 * DefaultResultHandler implements it with an empty handle.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Takes the result type the BTS reports at the end of a file transfer.
 */
public interface SoftwareTransferHandler {

	void handle(int result);
}
