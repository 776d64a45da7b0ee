/*
 * Builds a TestTechLogScenario request for a name with tech log id 0, either with no scenario
 * entries or with one entry per given id, each with collection time 0.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tech log request for a name, for all its scenario ids or for some of them, each for the BTS's own time (0).
 */
public class TechLogNamedScenario extends TestTechLogScenario {

    public TechLogNamedScenario(BtsConnection connection, TechLogType listener, String name, MessageTarget target) {
        super(connection, listener, name, target);
    }

    /**
     * The argument order differs from the other constructor: the target comes before the name.
     */
    public TechLogNamedScenario(BtsConnection connection, TechLogType listener, MessageTarget target, String name,
            List<Integer> ids) {
        super(connection, listener, name, 0, untimed(ids), target);
    }

    /**
     * A LinkedHashMap keeps the ids in the given order, and duplicates collapse into one entry;
     * [3, 5, 3] gives {3=0, 5=0}.
     */
    private static Map<Long, Long> untimed(List<Integer> ids) {
        Map<Long, Long> timeouts = new LinkedHashMap<Long, Long>();
        for (Integer id : ids) {
            timeouts.put(id.longValue(), 0L);
        }
        return timeouts;
    }
}
