/*
 * Adds no behavior of its own; it only narrows the listener type to RemoteSelfTest when passing it
 * to RemoteSelfTestScenario.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The remote self test main scenario: runs the self test on the BTS and reports to the given RemoteSelfTest.
 */
public class RemoteSelfTestRunner extends RemoteSelfTestScenario {

	public RemoteSelfTestRunner(BtsConnection connection, RemoteSelfTest listener) {
		super(connection, listener);
	}
}
