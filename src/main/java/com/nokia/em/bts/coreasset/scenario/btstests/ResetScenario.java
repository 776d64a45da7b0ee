/*
 * Runs a reset test on a BTS and reports progress to a listener and a state tracker. After a reset
 * request is accepted, it reads the test's status, sync and acknowledgement messages until an ack
 * ends the test. It then switches the test level off and fetches the techlog through the inherited
 * runScenario. Failed runs still attempt that off-and-techlog step, but without error
 * notifications. start and stop coordinate with the running thread through the inherited running
 * and stopped flags and the local stopping flag. The stopping flag marks the window in which a
 * stop must cancel the test on the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.StatusIndication;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

public class ResetScenario extends BtsScenario implements Scenario {
	
	/**
	 * Hides the parent's private table; every lookupStrings index in this class refers to these 16
	 * entries.
	 */
	private static final String[] lookupStrings;

	// Decodes the XOR-encoded string table
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		lookupStrings = new String[16];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				final int key;
				switch (k % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 23;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			lookupStrings[n] = new String(chars).intern();
		}
	}
	
	/**
	 * True only between acceptance of the reset request and receipt of the ack; while set, stop()
	 * sends a cancel to the BTS.
	 */
	private boolean stopping = false;

	private Object stoppingLock = new Object();

	private long timeoutS = -1;
	
	/**
	 * Counts failed sync replies for this instance. It is reset to 0 only when retries run out, so
	 * a value can carry over into a later run.
	 */
	private int retryCount = 0;
	
	/**
	 * Fetched once per instance; every state change and every forwarded status or ack from this
	 * scenario goes through it.
	 */
	private StateTracker stateMachine = StateTracker.getInstance();
	
	/**
	 * Read when the reset request is built, so a change through the setter affects only requests
	 * sent afterwards.
	 */
	private Message.MessageTarget messageTarget = Message.MessageTarget.BTS;

	public ResetScenario(BtsConnection connection, ScenarioListener listener,
			long timeoutS, String testName) {
		super(connection, listener, testName);
		this.timeoutS = timeoutS;
	}
	public ResetScenario(BtsConnection connection, ScenarioListener listener,
			long timeoutS, String testName, Message.MessageTarget messageTarget) {
		this(connection, listener, timeoutS, testName);
		this.messageTarget = messageTarget;
	}

	/**
	 * Returns a Boolean as an Object. It is false if the reset request, the waiting phase or the
	 * off/techlog step fails, otherwise true.
	 */
	final Object runSequence() {
		listener.notifyResettingCompleted();
		stateMachine.setState(ScenarioListener.State.RESETTING_COMPLETED);

		final boolean started = sendResetRequest();
		if (!started) {
			stateMachine.setState(ScenarioListener.State.TESTING_FAILED);
			// Cleanup after a failed start passes notifyErrors as false, so the listener gets only
			// the error already reported by sendResetRequest.
			runScenario(timeoutS, false);
			return false;
		}

		// Set before the listener hears of the start, so a stop issued from that notification
		// already triggers a cancel.
		setStopping(true);
		listener.notifyTestingStarted();
		stateMachine.setState(ScenarioListener.State.TESTING_STARTED);

		final boolean responseOk = waitForResponses();
		if (!responseOk) {
			stateMachine.setState(ScenarioListener.State.TESTING_FAILED);
			runScenario(timeoutS, false);
			return false;
		}
		setStopping(false);

		// Switch the BTS off and request the techlog
		final boolean runScenarioSuccess = runScenario(timeoutS, true);
		if (!runScenarioSuccess) {
			stateMachine.setState(ScenarioListener.State.REST_OR_ATION_FAILED);
			return false;
		}

		// A stop requested at any point before here turns a successful run into TESTING_STOPPED.
		if (isStopRequested()) {
			listener.notifyTestingStopped();
			stateMachine.setState(ScenarioListener.State.TESTING_STOPPED);
		} else {
			listener.notifyTestingCompleted();
			stateMachine.setState(ScenarioListener.State.TESTING_COMPLETED);
		}
		return true;
	}

	/**
	 * Stores a new scenarioId, which waitForResponses and stop() then use, so this must run first.
	 * Success here is error code 34, unlike the 36 the parent expects. A timeout maps to 68 and a
	 * wrong message type to 28. A wrong code is passed to the listener unchanged.
	 */
	private boolean sendResetRequest() {
		scenarioId = connection.createScenario();
		final ResetRequest resetRequest = new ResetRequest(
				scenarioId, lookupStrings[14], messageTarget);

		connection.sendToBTS(resetRequest);

		Message message = connection.receiveFromBTS(scenarioId,
				60000L);

		if (message instanceof TimeoutMessage) {
			// No response got from BTS before the specified timeout value is reached
			// Abort
			logger.debug(lookupStrings[10]);
			listener.notifyError(68);
			return false;
		}
		else if (!(message instanceof ResetResponse)) {
			logger.error(lookupStrings[12]);
			listener
					.notifyError(28);
			return false;
		}
		final ResetResponse resetResponse = (ResetResponse) message;
		final int error = resetResponse.getErrorCode();
		if (error != 34) {
			logger.error(lookupStrings[11]
					+ resetResponse.getErrorCode());
			listener.notifyError(error);
			return false;
		}
		logger.debug(lookupStrings[13]);
		return true;
	}

	/**
	 * Each loop pass waits up to 60 seconds for one message, so the total wait has no fixed limit
	 * while messages keep arriving.
	 */
	private boolean waitForResponses() {
		boolean syncReceived = false;
		while (true) {
			// Wait to receive either StatusIndication or successful AckMessage.
			final Message message = connection.receiveFromBTS(scenarioId, 60000L);

			if (message instanceof TimeoutMessage) {
				logger.debug(lookupStrings[5]);
				listener.notifyError(68);
				return false;
			}
			if (message instanceof StatusIndication) {
				final StatusIndication statusIndication = (StatusIndication) message;
				logger.debug(lookupStrings[8] + statusIndication.getStatusType() + lookupStrings[4]
						+ statusIndication.getStatusValue());
	
				// Once a TestReply of type 34 has arrived, later status indications are only
				// logged and no longer reach the tracker or listener.
				if (syncReceived) {
					logger.debug(lookupStrings[7]);
				} else {
					stateMachine.onStatusIndication(statusIndication);
					listener.notifyStatus(statusIndication.getStatusType(),statusIndication.getStatusValue());
				}
			} else if (message instanceof AckMessage) {
				final AckMessage ackMessage = (AckMessage) message;
				logger.debug(lookupStrings[3] + ackMessage.getResultCode());
	
				stateMachine.onAck(ackMessage);
				listener.notifyAck(ackMessage.getResultCode());
				return true;
			} else if (message instanceof TestReply) {
				final TestReply coreMessage = (TestReply) message;
				logger.debug(lookupStrings[2] + coreMessage.getMsgType());
				// MSG_OK must be received within two retries, otherwise not successful
				if (coreMessage.getMsgType() == 34) {
					syncReceived = true;
				} else {
					logger.error(lookupStrings[1] + retryCount);
					// With retryCount at 0 and then 1, a cancel is sent and waiting continues. The
					// third non-34 reply, seen with retryCount at 2, fails the sync.
					if (retryCount < 2) {			
						retryCount++;
						// Send Cancel request
						final CancelMessage cancel = new CancelMessage(
								scenarioId, lookupStrings[6]);
						connection.sendToBTS(cancel);
						continue;
					}
					listener.notifySyncFailure(coreMessage.getMsgType());
					retryCount = 0;
					return false;
				}
			} else {
				// Any other message type aborts with error 28.
				logger.error(lookupStrings[0]);
				listener.notifyError(28);
				return false;
			}
		}
	}

	private void setStopping(boolean stop) {
		synchronized (stoppingLock) {
			stopping = stop;
		}
	}

	private boolean isStopping() {
		synchronized (stoppingLock) {
			return stopping;
		}
	}

	@Override
	public void start() {
		// Only the flag is checked; a second start while a run is active throws instead of
		// starting a second thread.
		if (isRunning()) {
			throw new IllegalStateException(lookupStrings[15]);
		}

		setRunning(true);
		
		new StartThread(this).start();
	}


	@Override
	public boolean stop() {
		// Returns true at once when nothing is running, without touching the stopped flag.
		if (!isRunning()) {
			return true;
		} else if (isStopping()) {
			// The cancel uses whatever scenarioId the running thread last stored.
			final CancelMessage cancel = new CancelMessage(
					scenarioId, lookupStrings[9]);
			connection.sendToBTS(cancel);
		}
		// Always recorded, so runSequence reports the run as stopped once its off and techlog step
		// succeeds.
		setStopped(true);
		return true;
	}
	
	public Message.MessageTarget getMessageTarget() {
		return messageTarget;
	}

	public void setMessageTarget(Message.MessageTarget messageTarget) {
		this.messageTarget = messageTarget;
	}



}
