/*
 * Lets the BTS fetch a local file. createRequest opens and starts a file transfer on the file's
 * directory, then sends a request naming the file, the local address and the transfer's
 * credentials. When the BTS answers or the request fails, the transfer is closed and the
 * FileTransferListener is told.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import java.io.File;

/**
 * Serves an antenna file to the BTS, asks the BTS to fetch it and reports the BTS's answer to its listener.
 */
public class AntennaFileScenario extends RequestScenario {

	private final FileTransferListener listener;
	private final File file;
	/**
	 * Null until createRequest runs, which is why reportFailure checks it before closing.
	 */
	private FileTransfer transfer;

	public AntennaFileScenario(BtsConnection connection, FileTransferListener listener, File file,
			MessageTarget target) {
		super(connection, target);
		this.listener = listener;
		this.file = file;
	}

	@Override
	protected Message createRequest(int scenarioId) {
		transfer = connection.getFileTransferFactory().createFileTransfer();
		// The transfer serves the parent of the absolute path, so the BTS can fetch the file by
		// its bare name.
		transfer.open(listener, file.getAbsoluteFile().getParent());
		transfer.start();
		FileInfo info = new FileInfo(file.getName(), connection.getLocalIPAddress(), transfer.getUser(),
				transfer.getPassword().toCharArray());
		return new FileTransferRequest(scenarioId, true, info, target);
	}

	@Override
	protected void reportAnswer(Message answer) {
		// The transfer is closed before completion is reported, so the listener never sees an open
		// transfer after success.
		transfer.close();
		listener.transferCompleted(file.getName());
	}

	@Override
	protected void reportFailure(int code) {
		if (transfer != null) {
			transfer.close();
		}
		listener.failed(code);
	}
}
