/*
 * Receives the scenario's HwManagementEvent objects and the status code it ends with.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.HwManagementEvent;

/**
 * Receives the events and the end status of a HardwareManagementScenario.
 */
public interface HwNameParams {

	void onEvent(HwManagementEvent event);

	void onStatus(int status);
}
