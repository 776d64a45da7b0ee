/*
 * Carries the site id, parameter name and ConfigOption of a parameterized request, together with
 * the scenario id and target given to Message. All three values are stored as given, with no null
 * or range check.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigOption;
import com.nokia.em.bts.rp.master.message.Message;

/** Request to apply a parameter to a site with an option. */
public class ParameterizedScenarioMessage extends Message {

    private final int siteId;
    private final String parameter;
    /**
     * Final, so each message keeps the option it was built with.
     */
    private final ConfigOption option;

    public ParameterizedScenarioMessage(int scenarioId, int siteId, String parameter, ConfigOption option, MessageTarget target) {
        super(scenarioId, target);
        this.siteId = siteId;
        this.parameter = parameter;
        this.option = option;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getParameter() {
        return parameter;
    }

    public ConfigOption getOption() {
        return option;
    }
}
