// Stand-in for the maker's framework security handler bound to a connection; only the members this project calls.
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

public class SecurityHandlerImpl implements SecurityHandler {

	private final BtsConnection connection;

	public SecurityHandlerImpl(BtsConnection connection) {
		this.connection = connection;
	}
}
