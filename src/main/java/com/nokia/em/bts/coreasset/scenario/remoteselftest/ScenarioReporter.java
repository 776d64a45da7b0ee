/*
 * Callback contract that RemoteSelfTest extends; codes arrive as a raw List, and each file comes
 * by name with a separate type string.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.List;

/**
 * Receives what a RemoteSelfTestScenario learns: the test codes, the result files and the end status.
 */
public interface ScenarioReporter {

	void reportCodes(List codes);

	void reportFile(String name, String type);

	void reportFinished();

	void reportStatus(int status);
}
