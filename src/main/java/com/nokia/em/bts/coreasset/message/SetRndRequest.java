/*
 * Outgoing request for one managed object instance, named by moi, with a target and a list of int
 * parameters kept as passed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

import java.util.List;

/** Request to set the RND of a managed object, with its optional parameters. */
public class SetRndRequest extends Message {

    private final String moi;

    /**
     * The list reference is shared with the caller, so later changes to it show through getParams;
     * it may also be null.
     */
    private final List<Integer> params;

    public SetRndRequest(int scenarioId, String moi, MessageTarget target, List<Integer> params) {
        super(scenarioId, target);
        this.moi = moi;
        this.params = params;
    }

    public String getMoi() {
        return moi;
    }

    public List<Integer> getParams() {
        return params;
    }
}
