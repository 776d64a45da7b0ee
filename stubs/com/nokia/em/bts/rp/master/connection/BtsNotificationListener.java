// Stand-in for the maker's framework listener of BTS notifications; only the members this project calls.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.Message;

public interface BtsNotificationListener {

	/** A message from the BTS that belongs to no open scenario. */
	void btsNotificationReceived(Message message);
}
