// Stand-in for the maker's framework interface of a parser the connection hands raw BTS messages to; only the members this project calls.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.Message;

public interface MessageHandler {

	/** Returns the parsed message, or null if the payload is not one of this handler's kinds. */
	Message parseMessage(RawMessage message) throws InstantiationException;
}
