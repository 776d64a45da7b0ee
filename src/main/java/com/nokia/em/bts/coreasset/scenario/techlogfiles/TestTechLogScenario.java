/*
 * Sends one TechLogRequest carrying the name (kept as moi), the tech log id as a string, the
 * scenario entries and the target. It waits up to 60 s for the answer and reports a single status
 * to the TechLogType. All constructors funnel into the private one, and the map constructor turns
 * each (scenario id, seconds) pair into an entry named after the request. execute() runs on the
 * thread BaseScenario.start() opens and returns true only for status 36.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TechLogResponse;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Has the BTS collect the tech log of a name for scenario ids, each for its time, and reports how the BTS took it.
 */
public class TestTechLogScenario extends BaseScenario {
    private static final long RESPONSE_TIMEOUT_MS = 60000L;

    private final TechLogType listener;
    private final int techLogId;
    /**
     * Held as given: the map constructor fills a fresh ArrayList, while the name-only constructors
     * use an immutable empty list.
     */
    private final List<TechLogScenarioEntry> entries;

    public TestTechLogScenario(BtsConnection connection, TechLogType listener) {
        // Builds a request with a null name, target BTS and no entries.
        this(connection, listener, null, MessageTarget.BTS);
    }

    public TestTechLogScenario(BtsConnection connection, TechLogType listener, String name, MessageTarget target) {
        // Uses tech log id 0 and an immutable empty list, so nothing may be added to it.
        this(connection, listener, 0, name, Collections.<TechLogScenarioEntry>emptyList(), target);
    }

    /**
     * @param timeouts how long (in seconds) to collect, by scenario id
     */
    public TestTechLogScenario(BtsConnection connection, TechLogType listener, String name, int techLogId,
            Map<Long, Long> timeouts, MessageTarget target) {
        // A fresh ArrayList is passed because the delegated list is filled afterwards; {7=30}
        // gives one entry with id 7, 30 s and the name.
        this(connection, listener, techLogId, name, new ArrayList<TechLogScenarioEntry>(), target);
        for (Map.Entry<Long, Long> timeout : timeouts.entrySet()) {
            entries.add(new TechLogScenarioEntry(timeout.getKey(), timeout.getValue(), name));
        }
    }

    public TestTechLogScenario(BtsConnection connection, TechLogType listener, int techLogId,
            List<TechLogScenarioEntry> entries, MessageTarget target) {
        this(connection, listener, techLogId, null, entries, target);
    }

    private TestTechLogScenario(BtsConnection connection, TechLogType listener, int techLogId, String name,
            List<TechLogScenarioEntry> entries, MessageTarget target) {
        super(connection, name);
        this.listener = listener;
        this.techLogId = techLogId;
        this.entries = entries;
        // Replaces the default BTS target that BaseScenario sets.
        this.target = target;
    }

    @Override
    protected Object execute() {
        // In snapshot mode no scenario is created, so scenarioId stays -1, the base thread deletes
        // nothing, and stop() returns false.
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.reportStatus(85);
            return false;
        }
        // From here on, stop() can interrupt the wait, and the base thread deletes this scenario
        // when execute() ends.
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogRequest(scenarioId, moi, String.valueOf(techLogId), entries, target));
        Message answer = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
        int status;
        // A TechLogResponse carries its own code, so a response with 36 makes execute() return
        // true.
        if (answer instanceof TechLogResponse) {
            status = ((TechLogResponse) answer).getErrorCode();
        } else if (answer instanceof ErrorMessage) {
            status = ((ErrorMessage) answer).getErrorCode();
        } else {
            // A RejectMessage gives 68; any other answer gives 28.
            status = answer instanceof RejectMessage ? 68 : 28;
        }
        listener.reportStatus(status);
        // The status is always reported before the boolean outcome is returned.
        return status == 36;
    }
}
