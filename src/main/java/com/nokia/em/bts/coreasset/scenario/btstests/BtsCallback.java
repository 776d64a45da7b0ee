/*
 * Callback for BTS test scenarios. The notify methods carry one BTS's data, keyed by btsId, as a
 * test starts, updates, stops and yields results, status and details. The on methods report the
 * scenario's own course and a received file.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives what the BTS reports during a test (BtsTestScenario) or a report request (BtsTestReportScenario).
 */
public interface BtsCallback {

	void notifyStart(int btsId);

	void notifyUpdate(int btsId, int index, int threshold, float ratio, boolean enabled, long startTime, long endTime,
			int interval, int delay, int timeout);

	void notifyStop(int btsId);

	void notifyResult(int btsId, int threshold, int weight, boolean locked, long startTime, long endTime, int count,
			int index);

	void notifyStatus(String label, int btsId, int level, int period, int offset, long startTime, long endTime);

	void notifyDetail(String label, int btsId, float ratio, int threshold, int count, int limit, int minimum,
			int maximum);

	void onStarted();

	void onStatus(int status);

	void onFile(File file);
}
