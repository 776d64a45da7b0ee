// Stand-in for the maker's framework exception of a failed file transfer; only the members this project calls.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The file is not there. */
	public static final int NOT_FOUND = 404;
	/** The file could not be copied, or the transfer was cancelled. */
	public static final int FAILED = 500;

	private final int errorCode;

	public FileTransferException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
