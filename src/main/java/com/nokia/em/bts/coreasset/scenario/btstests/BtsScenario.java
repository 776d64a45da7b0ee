/*
 * Drives a BTS through two request/response steps: switching its test level off, then requesting a
 * techlog. Each step opens a fresh scenario on the shared connection, sends one request, and waits
 * up to 60 seconds for a single reply. The step reports success only for the expected reply type
 * carrying the expected error code. Any failure is optionally reported to the listener as a
 * numeric error. Subclasses reuse runScenario and cleanUp, and use two lock-guarded flags to track
 * whether a run is active and whether a stop was asked for.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TechLogResponse;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenarioEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BtsScenario {
	/**
	 * Passed as the first argument of the single entry in every techlog request.
	 */
	protected static final long TECHLOG_SCENARIO_ID = 427;
	protected static final String TAG;
	protected String testName;	
	protected BtsConnection connection;
	protected ScenarioListener listener;
	protected Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Overwritten by every send step with a newly created scenario id, so it always names the most
	 * recent exchange. Replies are read, and subclasses send cancels, under this id.
	 */
	protected int scenarioId;

	protected BtsScenario(final BtsConnection connection,
			final ScenarioListener listener, final String testName) {
		this.connection = connection;
		this.listener = listener;
		this.testName=testName;
	}

	/**
	 * Switches the test level off without notifying the listener of failures; true only if the off
	 * request succeeded.
	 */
	protected boolean cleanUp() {
		return sendOffRequest(false);
	}
	
	/**
	 * Runs the off step, then the techlog step, returning false at the first failure so the
	 * techlog is never requested after a failed off step. notifyErrors is passed through to both
	 * steps.
	 */
	protected boolean runScenario(long timeoutS, boolean notifyErrors) {
		if (sendOffRequest(notifyErrors) == false) {
			// No response got from BTS or the error status is not OK
			return false;
		}

		if (sendTechLogRequest(timeoutS, notifyErrors) == false) {
			// No response got from BTS or the error status is not OK
			return false;
		}
		return true;
	}
	
	/**
	 * Set by stop requests and read after a run to decide whether it ended as stopped or
	 * completed; each access holds stoppedLock so other threads see the latest value.
	 */
	private boolean stopped = false;

	private Object stoppedLock = new Object();

	protected void setStopped(final boolean stop) {
		synchronized (stoppedLock) {
			stopped = stop;
		}
	}

	protected boolean isStopRequested() {
		synchronized (stoppedLock) {
			return stopped;
		}
	}
	/**
	 * Guarded by its own lock, separate from stopped, so the two flags never block each other.
	 */
	private boolean running = false;

	private Object runningLock = new Object();

	protected void setRunning(final boolean run) {
		synchronized (runningLock) {
			running = run;
		}
	}

	protected boolean isRunning() {
		synchronized (runningLock) {
			return running;
		}
	}

	/**
	 * Creates a new scenario id, sends an OFF test-level request under it and reads one reply
	 * under the same id. Only a TestLevelResponse with error code 36 counts as success. A timeout
	 * maps to error 68, and a wrong code or wrong message type maps to error 30.
	 */
	private boolean sendOffRequest(boolean notifyErrors) {
		scenarioId = connection.createScenario();
		final TestLevelRequest offRequest = new TestLevelRequest(scenarioId,
				ScenarioListener.TestLevel.OFF.getTestLevelString());
		connection.sendToBTS(offRequest);

		// Get response from BTS
		Message message;
		// The wait is fixed at 60000 ms; timeoutS plays no part here.
		message = connection.receiveFromBTS(scenarioId, 60000L);

		if (message instanceof TimeoutMessage) {
			// No response got from BTS before the specified timeout value is reached
			logger.debug(lookupStrings[5]);
			if (notifyErrors) {
				listener.notifyError(68);
			}
			return false;
		} else if (message instanceof TestLevelResponse) {
			TestLevelResponse switchOffResponse = (TestLevelResponse) message;
			final int error = switchOffResponse.getErrorCode();
			if (error != 36) {
				logger.error(lookupStrings[6]);
				if (notifyErrors) {
					listener.notifyError(30);
				}
				return false;
			}
			logger.debug(lookupStrings[7]);
		} else {
			logger.error(lookupStrings[8]);
			if (notifyErrors) {
				listener.notifyError(30);
			}
			return false;
		}
		return true;
	}

	/**
	 * Same pattern as sendOffRequest, but the request carries a one-element list describing a
	 * techlog entry, and success requires a TechLogResponse with error code 36.
	 */
	private boolean sendTechLogRequest(long timeoutS, boolean notifyErrors) {
		scenarioId = connection.createScenario();
		final TechLogScenarioEntry techLogScenarioEntry = new TechLogScenarioEntry(
				TECHLOG_SCENARIO_ID, timeoutS, testName);
		List<TechLogScenarioEntry> entryList = new ArrayList<TechLogScenarioEntry>();
		entryList.add(techLogScenarioEntry);

		final TechLogRequest techLogRequest = new TechLogRequest(
				scenarioId, testName, lookupStrings[1], entryList);
		connection.sendToBTS(techLogRequest);
		
		//Get response from BTS
		Message message;
		message = connection.receiveFromBTS(scenarioId,
				60000L);

		if (message instanceof TimeoutMessage) {
			//No response got from BTS before the specified timeout value is reached
			logger.debug(lookupStrings[4]);
			if (notifyErrors) {
				listener.notifyError(68);
			}
			return false;
		}
		else if (message instanceof TechLogResponse){
			final TechLogResponse techLogResponse = (TechLogResponse) message;
			final int error = techLogResponse.getErrorCode();
			if (error != 36) {
				logger.error(lookupStrings[2]);
				if (notifyErrors) {
					listener.notifyError(30);
				}
				return false;
			}
			logger.debug(lookupStrings[0]);
		}
		else {
			logger.error(lookupStrings[3]);
			if (notifyErrors) {
				listener.notifyError(30);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Private, so subclasses cannot see it; they declare their own tables.
	 */
	private static final String[] lookupStrings;

	// Decodes the XOR-encoded string table
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		// Each string is turned into a new char array, so the literals themselves are untouched.
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				final int key;
				// The key repeats every five characters; for example, character index 7 gives 7 %
				// 5 = 2, so it uses key 122.
				switch (k % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 80;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		// The first decoded entry becomes TAG, and entries 1 to 9 shift down to indexes 0 to 8 of
		// lookupStrings, which is why the table has length 9 against 10 sources.
		TAG = decoded[0];
		lookupStrings = new String[9];
		System.arraycopy(decoded, 1, lookupStrings, 0, lookupStrings.length);
	}
	
}
