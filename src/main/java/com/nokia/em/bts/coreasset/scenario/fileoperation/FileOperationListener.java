package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Hears how the files of a file operation are fetched from the BTS.
 */
public interface FileOperationListener {

	/** A status of the operation, e.g. an error code. */
	void reportStatus(int status);

	/** A file that was not fetched. */
	void reportNotTransferred(String path);

	/** A file was fetched to the local path. */
	void reportTransferred(String localPath, String path);

	/** A file was fetched to the local path; the BTS gave the result code with it. */
	void reportTransferredWithResult(String localPath, String path, int resultCode);

	/** A file is complete. */
	void reportCompleted(String path);

	/** The operation is over. */
	void reportFinished();
}
