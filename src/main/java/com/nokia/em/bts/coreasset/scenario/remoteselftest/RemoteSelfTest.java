package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Receives the results of the remote self test main scenario (RemoteSelfTestRunner).
 */
public interface RemoteSelfTest extends ScenarioReporter {
}
