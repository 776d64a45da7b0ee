/*
 * Carries the id of the site whose HW is to be deactivated, along with the scenario id and target
 * passed to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

/** Request to deactivate the HW of a site. */
public class RemoveHwMessage extends Message {

    private final int siteId;

    public RemoveHwMessage(int scenarioId, int siteId, MessageTarget target) {
        super(scenarioId, target);
        this.siteId = siteId;
    }

    public int getSiteId() {
        return siteId;
    }
}
