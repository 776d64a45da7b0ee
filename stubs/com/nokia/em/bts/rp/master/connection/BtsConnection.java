// Stand-in for the maker's framework interface of the connection to a BTS; only the members this project calls.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.Message;

/**
 * Messages to the BTS go with sendToBTS; its answers are queued by the scenario id they carry and taken with
 * receiveFromBTS. A message from the BTS whose scenario is not open goes to the notification subscribers.
 */
public interface BtsConnection {

	/** Opens a scenario and returns its id. */
	int createScenario();

	/** Closes the scenario; a receiveFromBTS waiting on it returns null. */
	void deleteScenario(int scenarioId);

	/** Ends the waiting on the scenario: receiveFromBTS for it returns null from now on. */
	void interruptScenario(int scenarioId);

	/** Drops the answers of the scenario that were not taken yet. */
	void clearPreviousResponse(int scenarioId);

	/** Sends the message to the BTS; false if there is no BTS to send it to. */
	boolean sendToBTS(Message message);

	/** Same as receiveFromBTS with DEFAULT_TIMEOUT. */
	Message receiveFromBTS(int scenarioId);

	/**
	 * The next answer for the scenario; a TimeoutMessage if none came within timeoutMs, null if the scenario is not
	 * open or was interrupted.
	 */
	Message receiveFromBTS(int scenarioId, long timeoutMs);

	/** Adds a parser for the raw messages from the BTS. */
	void addMessageFactory(MessageHandler handler);

	void subscribeNotification(BtsNotificationListener listener);

	void unsubscribeNotification(BtsNotificationListener listener);

	void addConnectionInfoListener(ConnectionInfoAdapter listener);

	void removeConnectionInfoListener(ConnectionInfoAdapter listener);

	FileTransferFactory getFileTransferFactory();

	/** The address of this side as the BTS sees it. */
	String getLocalIPAddress();

	boolean isBTSConnected();

	int getBTSId();

	void setBTSId(int btsId);
}
