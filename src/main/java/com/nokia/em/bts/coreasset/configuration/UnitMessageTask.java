/*
 * Task run through WorkerThread that asks the BTS connection about one unit and reports the
 * outcome to that unit's configuration listeners. In snapshot mode no message is sent, and
 * listeners only receive event 85. Otherwise a scenario number ties the request to its reply. A
 * successful ErrorMessage reply resets the unit before listeners get configurationReset, a failed
 * one forwards its error code, and any other reply gives event 28. The result is true only in
 * snapshot mode or after a successful reply.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitRequestMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Vector;

class UnitMessageTask extends WorkerThread {

	private final int unitId;
	final BTSConfigurationManagerImpl service;

	private static final String[] strings = { decode(""), decode(""), decode("") };

	UnitMessageTask(final BTSConfigurationManagerImpl updateService, final int unitId) {
		this.service = updateService;
		this.unitId = unitId;
	}

	@Override
	protected Object execute() {
		boolean result = false;
		if (CoreAssetFactory.isSnapshotMode()) {
			service.logger.debug(strings[1]);
			// In snapshot mode, just notify the listeners and return
			final ConfigOwner unit = service.getUnit(unitId);
			if (unit != null) {
				// The listener vector is cloned so that listeners added or removed during delivery
				// do not disturb the loop.
				final Vector<ConfigurationListener> listeners = (Vector<ConfigurationListener>) unit.getListeners()
						.clone();
				for (ConfigurationListener listener : listeners) {
					listener.onEvent(85);
				}
			}
			// Returns true even when no unit with this id exists.
			return true;
		}
		final ConfigOwner unit = service.getUnit(unitId);
		if (unit != null) {
			// Get the list of listeners
			final Vector<ConfigurationListener> listeners = (Vector<ConfigurationListener>) unit.getListeners().clone();
			// Send request and get the response
			int scenarioNbr = service.connection.createScenario();
			// The scenario number pairs this request with its reply. The scenario is deleted as
			// soon as the reply arrives, before the reply is examined.
			final UnitRequestMessage unitRequest = new UnitRequestMessage(scenarioNbr, unitId);
			service.connection.sendToBTS(unitRequest);
			Message message = service.connection.receiveFromBTS(scenarioNbr);
			service.connection.deleteScenario(scenarioNbr);
			// A null reply also fails this instanceof test and leads to event 28.
			if (message instanceof ErrorMessage) {
				final ErrorMessage errorMessage = (ErrorMessage) message;
				if (errorMessage.isSuccessful()) {
					result = true;
					// Force reset of the unit manager
					service.resetUnit(unitId);
					// Notify listener that manager has been reset
					for (ConfigurationListener listener : listeners) {
						listener.configurationReset();
					}
				} else {
					// Notify listeners of the error code
					for (ConfigurationListener listener : listeners) {
						listener.onEvent(errorMessage.getErrorCode());
					}
				}
			} else {
				for (ConfigurationListener listener : listeners) {
					listener.onEvent(28);
				}
			}
		} else {
			// Unknown unit: only a debug message is logged, and false is returned.
			service.logger.debug(strings[0] + unitId + strings[2]);
		}
		return result;
	}

	/** Decodes an obfuscated string constant. */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		while (position < chars.length) {
			int key;
			switch (position % 5) {
			case 0:  key = 29; break;
			case 1:  key = 57; break;
			case 2:  key = 23; break;
			case 3:  key = 103; break;
			default:  key = 17; break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		}
		return new String(chars).intern();
	}

}
