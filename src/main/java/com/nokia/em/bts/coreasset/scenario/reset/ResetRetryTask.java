/*
 * Sends a ScenarioFlagRequest to the BTS on a worker thread and waits for the reply. It retries
 * when the reply is an unsuccessful ErrorMessage, then reports the outcome to the scenario's
 * ResultHandler. State lives on the owning ResetRetryScenario: execute increments its retryCount.
 * Cleanup deletes the last created scenario id and resets retryCount and started, so the scenario
 * can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioFlagRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ResetRetryTask extends WorkerThread {
	int scenarioId;
	final ResetRetryScenario scenario;
	private static final String[] STRINGS;

	// Decodes the obfuscated message texts
	static {
		String[] encoded = { "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 4;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}
	
	ResetRetryTask(ResetRetryScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		if(CoreAssetFactory.isSnapshotMode()) {
			scenario.logger.debug(STRINGS[5]);
			scenario.resultHandler.onError(85);
		} else {
		
			while (true) {
				if (scenario.retryCount > ResetRetryScenario.MAX_RETRIES) {
					break;
				}
				// Each attempt opens a new scenario id; only the last one is kept in scenarioId
				// for cleanup.
				scenarioId = scenario.connection.createScenario();
				ScenarioFlagRequest request = new ScenarioFlagRequest(scenarioId,
						scenario.withFlag, scenario.target);
				scenario.connection.sendToBTS(request);
				// Blocks for up to 8 * 60 * 1000 = 480000 ms, that is eight minutes, per attempt.
				Message response = scenario.connection.receiveFromBTS(
						scenarioId, 8 * 60 * 1000L);
				if (response instanceof ErrorMessage) {
					ErrorMessage errorResponse = (ErrorMessage) response;
					if (!errorResponse.isSuccess()) {
						scenario.retryCount++;
						// With MAX_RETRIES = 2, the first and second failures sleep 10000 ms and
						// loop again. The third failure makes retryCount 3, skips this branch and
						// falls through to report its error code.
						if (scenario.retryCount <= ResetRetryScenario.MAX_RETRIES) {
							try {
								Thread.sleep(ResetRetryScenario.RETRY_DELAY_MS);
								continue;
							} catch (InterruptedException e) {
								scenario.logger.debug(STRINGS[2], e);
								// retry even when the delay was interrupted
								continue;
							}
						}
					}

					if (errorResponse.isSuccess()) {
						scenario.resultHandler.onSuccess();
					} else {
						scenario.resultHandler.onError(errorResponse.getErrorCode());
					}
					break;
				} else if (response instanceof RejectMessage) {
					// A RejectMessage ends the loop without a retry, reporting code 68.
					scenario.resultHandler.onError(68);
					break;
				}
				// Any other reply type, or a null from the receive, is logged and reported as code
				// 28 without a retry.
				if (response != null) {
					scenario.logger.debug(STRINGS[4] + response.getClass() + STRINGS[3]);
				} else {
					scenario.logger.debug(STRINGS[1]);
				}
				scenario.resultHandler.onError(28);
				break;
			}
		}
		return true;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenarioId);
		try {
			cancel();
		} catch (Exception cancelException) {
			scenario.logger.error(STRINGS[0], cancelException);
		}
		scenario.retryCount = 0;
		scenario.started = false;
	}

	
}
