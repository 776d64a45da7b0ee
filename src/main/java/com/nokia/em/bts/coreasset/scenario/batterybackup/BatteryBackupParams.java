/*
 * Callback for a BatteryBackupScenario: the status read, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

/** Receives the battery backup status that a BatteryBackupScenario reads. */
public interface BatteryBackupParams {

	void statusReceived(int status);

	void onError(int errorCode);
}
