/*
 * Holds a site id fixed at construction, using the Message constructor that takes only the
 * scenario id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to activate the HW of a site. */
public class CreateScenarioMessage extends Message {

    private final int siteId;

    public CreateScenarioMessage(int scenarioId, int siteId) {
        super(scenarioId);
        this.siteId = siteId;
    }

    public int getSiteId() {
        return siteId;
    }
}
