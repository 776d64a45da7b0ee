/*
 * Callback for a BtsQueryScenario: the list of test specs, or a failure code.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.List;

/**
 * Receives the tests the BTS can run (BtsQueryScenario).
 */
public interface BtsTestRequest {

	void testsReceived(List<BtsTestSpec> tests);

	void requestFailed(int code);
}
