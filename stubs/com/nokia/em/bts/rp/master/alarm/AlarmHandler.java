// Stand-in for the maker's framework handler of a BTS's alarms; only the members this project calls.
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

public interface AlarmHandler {

	/** The part of the BTS whose alarms it handles. */
	MessageTarget getTarget();
}
