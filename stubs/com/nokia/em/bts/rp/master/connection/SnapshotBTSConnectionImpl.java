// Stand-in for the maker's framework connection used in snapshot mode, where there is no BTS; only the members this project calls.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.standin.BtsStandIn;

/** A connection without a BTS: nothing is sent, and a receive on an open scenario times out at once. */
public class SnapshotBTSConnectionImpl extends BTSConnectionImpl {

	public SnapshotBTSConnectionImpl(TimeZoneListener timeZoneListener) {
		super(timeZoneListener, false);
	}

	/** No BTS can be attached in snapshot mode. */
	@Override
	public void attach(BtsStandIn standIn) {
	}

	@Override
	public Message receiveFromBTS(int scenarioId, long timeoutMs) {
		return super.receiveFromBTS(scenarioId, 0);
	}
}
