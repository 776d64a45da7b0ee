/*
 * Callbacks driven by a result-file scenario: onStart once the create is accepted, then progress,
 * state, the result file and status codes.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Follows the BTS test scenarios that run a named test on the BTS.
 */
public interface ScenarioListener2 {

	void reportScenarioStatus(String scenarioName, int btsId, int status);

	void btsStatus(int btsId, int status);

	void onStart();

	void reportProgress(int progress);

	void setState(int state);

	void setResultFile(File file);

	void reportStatus(int status);
}
