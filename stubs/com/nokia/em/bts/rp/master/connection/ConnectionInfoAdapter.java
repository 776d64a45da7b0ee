// Stand-in for the maker's framework adapter of a listener of the connection's state; only the members this project calls.
package com.nokia.em.bts.rp.master.connection;

public class ConnectionInfoAdapter {

	/** The BTS was connected to, or lost. Does nothing. */
	public void connectionChanged(boolean connected) {
	}
}
