/*
 * A single cancel operation that returns a boolean outcome.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A BTS test scenario that can be cancelled while it runs.
 */
interface ScenarioControl {

	boolean cancel();
}
