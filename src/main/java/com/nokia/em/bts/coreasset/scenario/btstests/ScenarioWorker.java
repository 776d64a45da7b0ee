/*
 * Runs one scenario exchange with the BTS on a worker thread, reading the owning BtsScenarioTest's
 * connection, result handler, error flag and message target. execute sends a
 * CreateScenarioRequest, waits while the reported status is 52, then branches on the final status;
 * status 51 leads to a retried ScenarioFlagRequest. Each outcome goes to the owner's result
 * handler as a status, a success or a numeric error code. cleanup deletes the last scenario id and
 * resets the owner's shared failure counter and started flag, so the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioFlagRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Worker thread that runs the scenario.
 */
class ScenarioWorker extends WorkerThread {

	/**
	 * Scenario whose fields this worker reads and whose failureCount and started flag it changes.
	 */
	final BtsScenarioTest owner;

	/**
	 * Holds the most recently created scenario id, which cleanup deletes.
	 */
	int scenarioId;

	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Decodes an obfuscated message string.
	 */
	private static String decode(String text) {
		// XORs each character with one of five keys, chosen by index modulo 5, so the same call
		// applied twice returns the input.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 67;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a worker for the given scenario.
	 * 
	 * @param scenario
	 */
	ScenarioWorker(BtsScenarioTest scenario) {
		owner = scenario;
	}

	/**
	 * Executes the scenario.
	 * 
	 * @return false/true
	 */
	protected Object execute() {
		// In snapshot mode the scenario is not run.
		if (CoreAssetFactory.isSnapshotMode()) {
			// In snapshot mode no request is sent; after a short pause the error is reported
			// directly.
			owner.logger.debug(MESSAGES[3]);
			try {
				Thread.sleep(100L);
			} catch (Exception ex) {
				owner.logger.debug(MESSAGES[2], ex);
			}
			owner.resultHandler.onError(85);
			return false;
		}

		// Each request gets a fresh scenario id, which the receive call uses to match the reply.
		scenarioId = owner.connection.createScenario();

		// Send CreateScenarioRequest
		CreateScenarioRequest createRequest = new CreateScenarioRequest(scenarioId, owner.messageType);
		owner.connection.sendToBTS(createRequest);

		Message response = owner.connection.receiveFromBTS(scenarioId, 480000L);

		// A reject and any other non-status reply, including null, end the run with different
		// error codes.
		if (!(response instanceof ScenarioStatusMessage)) {
			if (response instanceof RejectMessage) {
				owner.logger.debug(MESSAGES[10]);
				owner.resultHandler.onError(68);
				return false;
			}
			owner.logger.error(MESSAGES[0]);
			owner.resultHandler.onError(28);
			return false;
		}

		int status = ((ScenarioStatusMessage) response).getStatus();
		int tries = 0;

		// Keep receiving while the BTS reports status 52; it is reported once
		while (status == 52) {
			// tries only guards this report, so status 52 reaches the handler once however many 52
			// replies follow.
			if (tries == 0) {
				tries++;
				owner.resultHandler.reportStatus(52);
			}

			response = owner.connection.receiveFromBTS(scenarioId, 480000L);

			if (response instanceof ScenarioStatusMessage) {
				status = ((ScenarioStatusMessage) response).getStatus();
			} else if (response instanceof RejectMessage) {
				owner.logger.debug(MESSAGES[4]);
				owner.resultHandler.onError(68);
				return false;
			} else {
				owner.logger.error(MESSAGES[1]);
				try {
					// The status is unchanged here, so after the pause the loop waits for another
					// reply.
					Thread.sleep(5000L);
				} catch (InterruptedException ex) {
					owner.logger.debug(MESSAGES[5], ex);
				}
			}
		}

		switch (status) {
		case 51:
			// Retry the request until it succeeds or attempts run out
			while (owner.failureCount <= BtsScenarioTest.MAX_ATTEMPTS) {
				// A new scenario id per attempt, so only the id of the last attempt is left for
				// cleanup.
				scenarioId = owner.connection.createScenario();
				ScenarioFlagRequest scenarioRequest = new ScenarioFlagRequest(scenarioId, owner.continueOnError);

				// Send the message
				owner.connection.sendToBTS(scenarioRequest);

				response = owner.connection.receiveFromBTS(scenarioId, 480000L);

				// A null reply or an ErrorMessage whose isOk is true counts as success.
				if (response == null || response instanceof ErrorMessage) {
					if (response == null || ((ErrorMessage) response).isOk()) {
						owner.resultHandler.reportStatus(51);
						owner.resultHandler.onSuccess();
						return true;
					}

					owner.failureCount++;

					// With MAX_ATTEMPTS 2, the third failing reply makes failureCount 3, so at
					// most three requests are sent before the error code is passed on.
					if (owner.failureCount > BtsScenarioTest.MAX_ATTEMPTS) {
						ErrorMessage errorMessage = (ErrorMessage) response;
						owner.resultHandler.onError(errorMessage.getErrorCode());
						return true;
					}

					try {
						// Waits 10000 ms before the next attempt.
						Thread.sleep(BtsScenarioTest.RETRY_DELAY_MS);
					} catch (InterruptedException ex) {
						owner.logger.debug(MESSAGES[8], ex);
					}
				}
				// Else if response is reject message
				else if (response instanceof RejectMessage) {
					owner.logger.debug(MESSAGES[6]);
					owner.resultHandler.onError(68);
					return false;
				}
				// Else we got some other kind of message
				else {
					owner.logger.error(MESSAGES[7]);
					owner.resultHandler.onError(30);
					return true;
				}
			}
			return true;

		case 53:
			owner.resultHandler.reportStatus(53);
			return true;

		// Any final status other than 51 or 53 is logged and reported as error 37.
		default:
			owner.logger.debug(MESSAGES[9] + status);
			owner.resultHandler.onError(37);
			return true;
		}
	}

	@Override
	protected void cleanup() {
		// Deletes only the id held in scenarioId.
		owner.connection.deleteScenario(scenarioId);
		owner.failureCount = 0;
		owner.started = false;
	}
}
