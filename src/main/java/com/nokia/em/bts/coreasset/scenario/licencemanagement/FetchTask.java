/*
 * Fetches the product licences for one LicenceScenario on a worker thread and reports the outcome
 * to that scenario's callback. In snapshot mode it reads them from a stored file through
 * owner.loadLicences; otherwise it opens a scenario on the BTS connection, sends one request,
 * waits for one reply, deletes the scenario and maps the reply to a callback call. The task reads
 * and writes the owner's package-private fields (scenarioId, licenceData, started) directly, and
 * cleanup clears started so the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Worker thread which manages the fetching of the product licences from the BTS.
 */
class FetchTask extends WorkerThread {
	/**
	 * The scenario whose connection, request fields and callback this task uses and whose
	 * scenarioId and licenceData it fills in.
	 */
	final LicenceScenario owner;

	FetchTask(LicenceScenario owner) {
		this.owner = owner;
	}

	protected Object execute() {
		int guard = LicenceScenario.guard;
		// No BTS traffic happens in snapshot mode; the licences come from the file that
		// LicenceScenario.save wrote.
		if (CoreAssetFactory.isSnapshotMode()) {
			owner.logger.debug(strings[3]);
			owner.loadLicences();
			return true;
		}
		
		try {
			// The id is stored on the owner so that LicenceScenario.stop can interrupt this
			// exchange and cleanup can delete it.
			owner.scenarioId = owner.connection.createScenario();
			
			LicenceRequestMessage request = new LicenceRequestMessage(owner.scenarioId, owner.licenceKey, owner.requestId, owner.destination);
			owner.connection.sendToBTS(request);

			// Blocks for up to RECEIVE_TIMEOUT_MS; a null result reaches the else branch below and
			// is reported as failure 5.
			Message response = owner.connection.receiveFromBTS(owner.scenarioId, LicenceScenario.RECEIVE_TIMEOUT_MS);

			// The scenario is released before the reply is inspected, so it is freed on every
			// reply path.
			owner.connection.deleteScenario(owner.scenarioId);
			if (response instanceof LicenceMessage) {
				LicenceMessage licenceMessage = (LicenceMessage) response;
				int licenceType = licenceMessage.getLicenceType();
				// Only type 36 counts as success; types 77, 78 and 83 report 1, 2 and 8, and any
				// other type is logged and reported as 5, so a type 78 reply ends in
				// loadingFailed(2).
				if (licenceType == 36) {
					LicenceEntry[] licences = licenceMessage.getLicences();
					CoreAssetFactory.registerLicenceScenario(owner);
					// Keeping the raw data lets LicenceScenario.save write it into a snapshot.
					owner.licenceData = licenceMessage.getRawLicenceData();
			        owner.callback.licencesLoaded(licences);
			        return true;
				}
				if (licenceType == 77) {
			        owner.callback.loadingFailed(1);
			        if (guard == 0)
			        	return false;
				}
				if (licenceType == 78) {
			        owner.callback.loadingFailed(2);
			        if (guard == 0)
			        	return false;
				}
				if (licenceType == 83) {
			        owner.callback.loadingFailed(8);
			        if (guard == 0)
			        	return false;
				}
		        owner.logger.debug(strings[4] + licenceType);
		        owner.callback.loadingFailed(5);
			} else {
		        owner.callback.loadingFailed(5);
		        owner.logger.debug(strings[1] + (response == null ? null : response.getClass()) + strings[2]);
			}

		} catch (Exception e) {
			// Any exception from the connection or message parsing is logged and reported as
			// failure 9, and execute then returns false.
			owner.logger.error(strings[0], e);
	        owner.callback.loadingFailed(9);
		}
		
		return false;
	}

	@Override
	protected void cleanup() {
		// Deletes the owner's current scenario id and clears started, so a later start() call is
		// accepted.
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
	}

	private static final String[] strings;

	static {
		String[] as = new String[5];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		strings = as;
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		// Each character is XORed with one of five keys picked by its position modulo 5, so the
		// sixth character reuses the first key.
		char[] ac = s.toCharArray();
		int l = 0;
		while (l < ac.length) {
			int key;
			switch (l % 5) {
			case 0:
				key = 83;
				break;

			case 1:
				key = 72;
				break;

			case 2:
				key = 27;
				break;

			case 3:
				key = 105;
				break;

			default:
				key = 102;
				break;
			}
			ac[l] = (char) (ac[l] ^ key);
			l++;
		}
		return new String(ac).intern();
	}
}
