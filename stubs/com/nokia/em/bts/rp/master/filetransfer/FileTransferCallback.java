// Stand-in for the maker's framework adapter of FileTransferListener with per-file hooks; only the members this project calls.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

/**
 * A listener that turns the transfer's events into per-file hooks: a finished file gives onFileProgress, onTransferred,
 * onCompleted and onFileComplete; a failure gives onStatus, onFailed and onFileError with the error code. All do nothing.
 */
public class FileTransferCallback implements FileTransferListener {

	@Override
	public void transferFinished(String path) {
		long size = new File(path).length();
		onFileProgress(path, size);
		onTransferred(path);
		onCompleted(path, size);
		onFileComplete(path);
	}

	@Override
	public void transferFailed(int errorCode) {
		onStatus(errorCode);
		onFailed(String.valueOf(errorCode));
		onFileError(String.valueOf(errorCode));
	}

	public void onFileProgress(String path, long bytes) {
	}

	public void onTransferred(String path) {
	}

	public void onCompleted(String path, long size) {
	}

	public void onFileComplete(String path) {
	}

	public void onStatus(int status) {
	}

	public void onFailed(String error) {
	}

	public void onFileError(String error) {
	}
}
