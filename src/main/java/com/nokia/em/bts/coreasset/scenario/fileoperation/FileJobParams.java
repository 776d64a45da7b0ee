/*
 * Two callbacks for the end of a file operation on the BTS: success with a detail code and a
 * value, or failure with an error code as well.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Hears how an operation the BTS carries out on its files ended.
 */
public interface FileJobParams {

	/**
	 * @param detailCode the BTS's detail code
	 * @param value the value the BTS reported
	 */
	void fileOperationCompleted(int detailCode, String value);

	void fileOperationFailed(int errorCode, int detailCode, String value);
}
