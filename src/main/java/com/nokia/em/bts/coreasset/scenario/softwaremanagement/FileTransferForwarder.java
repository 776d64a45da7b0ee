/*
 * Decorator that forwards each transfer event unchanged and, on a finish or a failure, also fires
 * the listener's job-level finished or failed call; a cancellation is forwarded only.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Passes the events of a file transfer on to a listener and ends the listener's job with the transfer.
 */
class FileTransferForwarder implements FileTransferListener {
	private final FileTransferListener listener;

	FileTransferForwarder(FileTransferListener listener) {
		this.listener = listener;
	}

	@Override
	public void transferStarted() {
		listener.transferStarted();
	}

	@Override
	public void transferFinished(String path) {
		listener.transferFinished(path);
		// The per-file event comes first and the job end second, so the listener sees the path
		// before the job closes.
		listener.finished();
	}

	@Override
	public void transferFailed(int errorCode) {
		listener.transferFailed(errorCode);
		listener.failed(errorCode);
	}

	@Override
	public void transferCancelled() {
		listener.transferCancelled();
	}
}
