/*
 * Holds what a licence transfer needs (connection, listener, file path and target) and hands
 * itself to a LicenceTransferTask on start, which does the work on its own thread. The fields are
 * package-private so that the task can read them. The target is the BTS unless the four-argument
 * constructor or setTarget changes it. start may be called only once, and stop always returns true
 * without doing anything else.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import org.apache.log4j.Logger;

public class LicenceTransferScenario implements Scenario {

	/**
	 * The target keeps its default, the BTS.
	 */
	public LicenceTransferScenario(BtsConnection p_BtsConnection,
			LicenceStatusListener p_LicenceStatusListener, String pCapLicFilePath) {
		super();
		logger = Logger.getLogger(getClass());
		connection = p_BtsConnection;
		statusListener = p_LicenceStatusListener;
		filePath = pCapLicFilePath;
	}

	/**
	 * Constructs {@link LicenceTransferScenario} that sends licence to given target
	 * 
	 * @param p_BtsConnection
	 *            {@link BtsConnection}
	 * @param p_LicenceStatusListener
	 *            {@link LicenceStatusListener}
	 * @param capLicFilePath
	 *            Licence file path and name
	 * @param p_MessageTarget
	 *            {@link MessageTarget} for sending licence
	 */
	public LicenceTransferScenario(BtsConnection p_BtsConnection,
			LicenceStatusListener p_LicenceStatusListener, String capLicFilePath,
			MessageTarget p_MessageTarget) {
		// Runs the three-argument constructor first, then replaces the default BTS target.
		this(p_BtsConnection, p_LicenceStatusListener, capLicFilePath);
		target = p_MessageTarget;
	}

	private boolean started = false;

	/**
	 * Connection to the BTS
	 */
	BtsConnection connection;

	/**
	 * {@link LicenceStatusListener} used to propagate the status
	 */
	LicenceStatusListener statusListener;

	/**
	 * licence file names and path of files need to be transferred
	 */
	String filePath;

	Logger logger;

	/**
	 * {@link MessageTarget} for sending licence
	 */
	MessageTarget target = Message.MessageTarget.BTS;

	/**
	 * Message of the IllegalStateException that a second start throws; it is built once, when the
	 * class loads.
	 */
	private static final String messages;

	static {
		char[] toCharArray = "".toCharArray();
		int length = toCharArray.length;
		int i = 0;
		// every character is XORed with a repeating five-value key
		while (i < length) {
			int k;
			switch (i % 5) {
			case 0:
				k = 13;
				break;
			case 1:
				k = 80;
				break;
			case 2:
				k = 101;
				break;
			case 3:
				k = 16;
				break;
			default:
				k = 98;
			}
			toCharArray[i] = ((char) (toCharArray[i] ^ k));
			++i;
		}
		messages = new String(toCharArray).intern();
	}

	/**
	 * Starts the Licence scenario
	 */
	@Override
	public void start() {
		// A scenario runs at most once; a second start throws instead of sending the file again.
		if (started) {
			throw new IllegalStateException(messages);
		}
		started = true;
		// The task gets this scenario and reads its fields from it.
		new LicenceTransferTask(this).start(); 
	}

	/**
	 * Allows the scenario to be abandoned.
	 * 
	 * @return true
	 */
	@Override
	public boolean stop() {
		// Returns true without touching the running task; nothing here cancels it.
		return true;
	}

	/**
	 * Getter for message target
	 * 
	 * @return {@link MessageTarget}
	 */
	public MessageTarget getTarget() {
		return target;
	}

	/**
	 * Setter for message target
	 * 
	 * @param target transfer target
	 */
	public void setTarget(MessageTarget target) {
		this.target = target;
	}
}
