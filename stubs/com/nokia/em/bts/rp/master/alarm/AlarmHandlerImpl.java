// Stand-in for the maker's framework alarm handler bound to a connection; only the members this project calls.
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

public class AlarmHandlerImpl implements AlarmHandler {

	private final BtsConnection connection;
	private final MessageTarget target;

	/** A handler without a connection, for the BTS. */
	public AlarmHandlerImpl() {
		this(null, MessageTarget.BTS);
	}

	public AlarmHandlerImpl(BtsConnection connection) {
		this(connection, MessageTarget.BTS);
	}

	public AlarmHandlerImpl(BtsConnection connection, MessageTarget target) {
		this.connection = connection;
		this.target = target;
	}

	@Override
	public MessageTarget getTarget() {
		return target;
	}
}
