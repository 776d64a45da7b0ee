/*
 * Callbacks a cabinet test reports to: its start with a size and an entry list, each entry, BTS
 * messages, status changes and the final result.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Follows a cabinet test (CabinetTestScenario): its entries, the messages of the BTS and how it ends.
 */
public interface CabinetTestParams {

	void notifyStarted(long size, List<CabinetEntry> entries);

	void notifyEntry(CabinetEntry entry);

	void notifyMessage(int msgType);

	void notifyFinished(int result);

	void notifyStatus(int status);
}
