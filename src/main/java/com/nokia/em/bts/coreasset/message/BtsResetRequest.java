/*
 * Holds a BTS id, a flag array and a retry count, and the shorter constructors fill in -1 and an
 * empty array to mean "not given".
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to reset the BTS (or the BTS of the given id), optionally with three flags and a retry count. */
public class BtsResetRequest extends Message {

    private final int btsId;

    private final boolean[] flags;

    private final int retries;

    /**
     * Chains to the id form with -1, the value getBtsId documents as the BTS of the connection.
     */
    public BtsResetRequest(int scenarioId, MessageTarget target) {
        this(scenarioId, -1, target);
    }

    public BtsResetRequest(int scenarioId, int btsId, MessageTarget target) {
        super(scenarioId, target);
        this.btsId = btsId;
        // An empty array rather than null marks that no flags were given, so getFlags never
        // returns null.
        this.flags = new boolean[0];
        this.retries = -1;
    }

    public BtsResetRequest(int scenarioId, int btsId, MessageTarget target, boolean first, boolean second, boolean third,
            int retries) {
        super(scenarioId, target);
        this.btsId = btsId;
        this.flags = new boolean[] { first, second, third };
        this.retries = retries;
    }

    /** The id of the BTS to reset, -1 for the one of the connection. */
    public int getBtsId() {
        return btsId;
    }

    /** The three flags of the request; empty when it has none. */
    public boolean[] getFlags() {
        // Hands back a copy, so a caller that changes the returned array leaves the stored flags
        // untouched.
        return flags.clone();
    }

    /** The retry count of the request, -1 when none is given. */
    public int getRetries() {
        return retries;
    }
}
