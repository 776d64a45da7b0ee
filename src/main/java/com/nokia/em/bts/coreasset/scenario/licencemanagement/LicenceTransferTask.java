package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ModeSettingMessage;
import com.nokia.em.bts.coreasset.message.LicenceTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

/**
 * Handles transferring Licence file to given target
 */
class LicenceTransferTask extends WorkerThread {

	private static final String[] messages;

	static {
		String[] data = new String[9];
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < data.length; n++) {
			char[] toCharArray = encoded[n].toCharArray();
			int length = toCharArray.length;
			int i = 0;
			// every character is XORed with a repeating five-value key
			while (i < length) {
				int k;
				switch (i % 5) {
				case 0:
					k = 29;
					break;
				case 1:
					k = 110;
					break;
				case 2:
					k = 109;
					break;
				case 3:
					k = 85;
					break;
				default:
					k = 63;
				}
				toCharArray[i] = ((char) (toCharArray[i] ^ k));
				++i;
			}
			data[n] = new String(toCharArray).intern();
		}
		messages = data;
	}

	/**
	 * Id of scenario in BTS
	 */
	int scenarioId = -1;

	private final LicenceTransferScenario outer;

	/**
	 * Constructor
	 * 
	 * @param p_licence outer object
	 */
	LicenceTransferTask(LicenceTransferScenario p_licence) {
		super();
		outer = p_licence;
	}

	/**
	 * called from WorkerThread to perform the work
	 */
	protected Object execute() {
		
		if(CoreAssetFactory.isSnapshotMode()){
			
			outer.logger.debug(messages[6]);
			outer.statusListener.statusChanged(outer.filePath, 10);
			return true;
		}
		
		try {
			/*
			 * get the local ip address into the <localIPAddress> variable
			 */
			String localIPAddress = outer.connection.getLocalIPAddress();

			/*
			 * create the file scenario and get the scenario id into the
			 * <scenarioId> variable
			 */
			File fileToBeTransferred = new File(outer.filePath);
			scenarioId = outer.connection.createScenario();

			/*
			 * create the fileTransfer object
			 */
			FileTransfer2 fileTransfer =   outer.connection.getFileTransferFactory().createFileTransfer2();

			/*
			 * pass the callback and the directory of the file
			 */
			fileTransfer.init(new FileTransferCallback(), fileToBeTransferred.getParent());

			/*
			 * construct the file info that will be used for containing the
			 * file transfer info
			 */
			FileInfo fileInfo = new FileInfo(fileToBeTransferred.getName(),
					localIPAddress, fileTransfer.getUserName(), fileTransfer
							.getPassword().toCharArray());

			/*
			 * Transfer the file
			 */
			try {

				int status = fileTransfer.transfer();
				if (status != 21) {
					fileInfo.setLocation(fileInfo.getLocation() + ""
							+ status);
				}
			} catch (Exception e) {
				outer.statusListener.statusChanged(outer.filePath, 6);
				outer.logger.error(messages[3],e);
				return false;
			}

			/*
			 * send the scenario request message with the file info container
			 */
			LicenceTransferRequest request = new LicenceTransferRequest(
					scenarioId, fileInfo, outer.target);

			outer.connection.sendToBTS(request);

			/*
			 * wait for a response from BTS
			 */
			Message reply = outer.connection.receiveFromBTS(
					scenarioId);

			/*
			 * check if the reply is an error message
			 */
			if (reply instanceof ErrorMessage) {
				ErrorMessage errorMessage = (ErrorMessage) reply;
				if (!errorMessage.isAccepted()) {

					outer.statusListener.transferRejected(outer.filePath);
					outer.logger.debug(messages[1] + errorMessage.getErrorDescription());
					return false;
				} else {
					outer.statusListener.transferAccepted(outer.filePath);
					reply = outer.connection.receiveFromBTS(
							scenarioId);
				}
			} else {
				outer.logger.error(messages[4]);
				outer.statusListener.statusChanged(outer.filePath, 5);
				return false;
			}

			// check if reply was ModeSetting message
			if (!(reply instanceof ModeSettingMessage)) {
				outer.statusListener.statusChanged(outer.filePath, 5);
				outer.logger.debug(messages[8]
						+ (reply == null ? null : reply.getClass()) + messages[5]);
				fileTransfer.close();
				return false;
			}

			/*
			 * get the configuration value of the ModeSettingMessage which holds
			 * the status on Licence transfer
			 */
			int configValue = ((ModeSettingMessage) reply).getConfigValue();

			// map the reply value to the status reported to the listener
			switch (configValue) {

			case 77:
				outer.statusListener.statusChanged(outer.filePath, 1);
				break;
			case 79:
				outer.statusListener.statusChanged(outer.filePath, 3);
				break;
			case 80:
				outer.statusListener.statusChanged(outer.filePath, 4);
				break;
			case 82:
				outer.statusListener.statusChanged(outer.filePath, 7);
				break;
			case 83:
				outer.statusListener.statusChanged(outer.filePath, 8);
				break;
			case 139:
				outer.statusListener.statusChanged(outer.filePath, 12);
				break;
			case 36:

				/*
				 * Notify a transfer success
				 */
				outer.statusListener.transferSucceeded(outer.filePath);
				fileTransfer.close();

				return true;

			default:
				outer.logger
				.debug(messages[2] + configValue + messages[0]);
				outer.statusListener.statusChanged(outer.filePath, 5);
				break;
			}

			fileTransfer.close();
			return false;
		} 

		catch (Exception e) {
			outer.logger.error(messages[7]+e.getMessage());
			outer.statusListener.statusChanged(outer.filePath, 9);
			return false;
		}

	}

	@Override
	protected void cleanup() {
		/*
		 * delete the licence management scenario
		 */
		outer.connection.deleteScenario(scenarioId);
	}
}
