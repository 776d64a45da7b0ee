/*
 * Three-event callback: start, finish, and an integer result for the followed scenario.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Follows a RemoteCommandScenario.
 */
public interface ScenarioCallback {

	void notifyStarted();

	void notifyFinished();

	void notifyResult(int result);
}
