/*
 * Runs the commissioning protocol for a CommissioningScenario on a WorkerThread. It opens a
 * scenario on the connection, sends a commissioning request, and then expects either an error
 * reply or a file list. For each listed file it starts a transfer through the scenario's
 * FileTransferListener and acknowledges the file to the base station. The final result goes to the
 * scenario callback, and outside snapshot mode the scenario id is deleted on each exit path before
 * the callback hears the outcome.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.CommissioningRequestMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;

class CommissioningTask extends WorkerThread {
	
	private static final String[] TEXTS = { decode(""), decode(""), decode("") };

	final CommissioningScenario scenario;	
	
	CommissioningTask(final CommissioningScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() throws FileTransferException {
		// Snapshot mode skips all traffic with the base station and goes straight to the else
		// branch.
		if (!CoreAssetFactory.isSnapshotMode()) {
	
			int scenarioId = scenario.connection.createScenario();
			
			CommissioningRequestMessage request = new CommissioningRequestMessage(scenarioId, scenario.target);
			scenario.connection.sendToBTS(request);
			Message message = scenario.connection
					.receiveFromBTS(scenarioId);
	
			if (message instanceof ErrorMessage) {
				ErrorMessage error = (ErrorMessage) message;
				boolean terminate = true;
				// on success the next message is read and handled below
				if (error.isSuccess()) {
					message = scenario.connection.receiveFromBTS(scenarioId);
					terminate = false;
				}
				// An unsuccessful reply ends the run: the scenario is deleted, the callback gets
				// the reply's own error code, and execute returns false.
				if (terminate) {
					scenario.connection.deleteScenario(scenarioId);
					scenario.logger.debug(TEXTS[0]
							+ error.getErrorCode());
					scenario.callback.commissioningFailed(error.getErrorCode());
					return false;
				}
			}
	
			if (message instanceof FileListMessage) {
				scenario.connection.deleteScenario(scenarioId);
				FileListMessage fileResponse = (FileListMessage) message;
				// The BTS id carried by the file list is stored on the connection before any
				// transfer starts.
				scenario.connection.setBTSId(fileResponse.getBtsId());
				List<FileInfo> files = fileResponse.getFiles();
				if (files != null && files.size() > 0) {
					// Only the first file's info is passed to the factory's transfer settings,
					// once, before the loop.
					ScenarioFactoryImpl.setFileTransferSettings(files.get(0));
	
					for (FileInfo fileInfo : files) {
						FileTransfer fileTransfer = scenario.connection.getFileTransferFactory()
								.createFileTransfer();
						fileTransfer.setFileInfo(fileInfo);
						// both queues get the same name; the transfer callbacks consume them in order
						try {
							scenario.pendingNames.add(fileInfo.getName());
							scenario.pendingPaths.add(fileInfo.getName());
							// A new listener per file, but all listeners pop the same two scenario
							// queues.
							fileTransfer.transfer(scenario.new FileTransferListener());
						} catch (FileTransferException ex) {
							// a failure the listener has not taken from the queues is reported here
							if (scenario.pendingNames.remove(fileInfo.getName())) {
								scenario.pendingPaths.remove(fileInfo.getName());
								scenario.callback.fileFailed(String.valueOf(ex.getErrorCode()), fileInfo.getName());
							}
						}
						// The acknowledgement is sent for each file, whether transfer returned
						// normally or threw.
						FileAckMessage ack = new FileAckMessage(scenarioId,
								new String[] { fileInfo.getName() });
						scenario.connection.sendToBTS(ack);
					}
					// Returns true after the loop, while a null or empty file list also reports
					// finished but returns null.
					scenario.callback.commissioningFinished();
					return true;			
				} else {
					scenario.callback.commissioningFinished();
					return null;
				}
			}
	
			// A reply that is neither an error nor a file list ends here with failure code 28 and
			// a null result. This includes a reply read after a success acknowledgement.
			scenario.connection.deleteScenario(scenarioId);			
			scenario.logger.error(TEXTS[2]);
			scenario.callback.commissioningFailed(28);
	
			return null;
		} else {
			scenario.logger
					.debug(TEXTS[1]);

			// In snapshot mode the callback gets failure code 85, yet execute returns true.
			scenario.callback.commissioningFailed(85);

			return true;
		}
	}

	// strings are stored XOR-encoded
	private static String decode(final String encoded) {
		// Same XOR scheme as the scenario class, with its own five-key cycle; for example, indices
		// 0 and 4 both use key 107.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
