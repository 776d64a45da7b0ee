/*
 * Holds nothing beyond the scenario id, which goes to the one-argument Message constructor without
 * a target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request for the remote self test, answered with the list of test codes. */
public class SelfTestRequestMessage extends Message {

    public SelfTestRequestMessage(int scenarioId) {
        super(scenarioId);
    }
}
