/*
 * Sends one file request for a list of file names to the base station and reports the reply
 * through a FileOperationCallback. start hands the work to a FileOperationTask, whose execute
 * calls back into process. The task's cleanup deletes the scenario id stored here and clears the
 * running flag. process sends a FileRequestMessage and waits up to 60 seconds for a reply, and
 * handleResponse maps that reply onto the callback.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario {

	private static final String[] TEXTS = { decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	final Logger logger;
	final BtsConnection connection;
	private FileOperationCallback listener;
	/**
	 * Set by process and cleared by the task's cleanup; start refuses to launch another task while
	 * it is true.
	 */
	boolean running;
	/**
	 * Written by process so the task's cleanup can delete the same scenario later.
	 */
	int scenarioId;
	private int targetId;
	/**
	 * Target sent in the request: BTS unless the five-argument constructor or setMode changes it
	 * before process runs.
	 */
	private MessageTarget mode;
	protected List<String> fileNames;

	public FileOperationScenario(final BtsConnection connection,
			final FileOperationCallback listener, final int targetId,
			final List<String> fileNames) {
		this.running = false;
		this.mode = MessageTarget.BTS;
		this.listener = listener;
		this.targetId = targetId;
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.fileNames = fileNames;
	}

	public FileOperationScenario(final BtsConnection connection,
			final FileOperationCallback listener, final int targetId,
			final List<String> fileNames, MessageTarget target) {
		this(connection, listener, targetId, fileNames);
		this.mode = target;
	}

	@Override
	public void start() {
		logger.trace(TEXTS[8]);
		// Throws IllegalStateException while a previous request is still marked running.
		if (running) {
			logger.debug(TEXTS[6]);
			throw new IllegalStateException(
					TEXTS[7]);
		}
		FileOperationTask task = new FileOperationTask(this);
		task.start();

	}

	protected Object process() {
		// Snapshot mode sends nothing, reports failure code 85 and returns false, leaving running
		// false.
		if (!CoreAssetFactory.isSnapshotMode()) {
			running = true;
			scenarioId = connection.createScenario();
			FileRequestMessage message = new FileRequestMessage(scenarioId, targetId,
					fileNames, mode);
			connection.sendToBTS(message);
			// The wait is limited to 60000 ms, which is 60 seconds; a null reply matches neither
			// instanceof check in handleResponse and ends with code 28.
			return handleResponse(connection.receiveFromBTS(scenarioId, 60000L));
		} else {
			logger.debug(TEXTS[0]);

			listener.requestFailed(
					85);
			return false;
		}
	}

	/**
	 * Returns a Boolean. A successful ErrorMessage calls requestAccepted and gives true, while an
	 * unsuccessful one passes its own code to requestFailed. A RejectMessage gives code 68, and
	 * anything else, including null, gives code 28.
	 */
	private Object handleResponse(Message message) {

		if (message instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) message;
			if (error.isSuccess()) {
				logger.debug(TEXTS[2]);
				listener.requestAccepted();
				return error.isSuccess();
			}

			logger.error(TEXTS[4]);
			listener.requestFailed(error.getErrorCode());
			return error.isSuccess();
		}

		if (message instanceof RejectMessage) {
			logger.debug(TEXTS[3]);
			listener.requestFailed(
					68);
			return false;
		}

		logger.error(TEXTS[1]);
		listener.requestFailed(
				28);

		return false;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#canCancel()
	 */
	@Override
	public boolean stop() {
		logger.debug(TEXTS[5]);
		// stop only logs and returns false; no task is interrupted.
		return false;
	}

	public MessageTarget getMode() {
		return mode;
	}

	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}

	// strings are stored XOR-encoded
	private static String decode(final String encoded) {
		// Keys cycle through 36, 61, 1, 26 and 86 for positions 0 to 4 of each group of five; for
		// example, index 6 uses key 61.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
