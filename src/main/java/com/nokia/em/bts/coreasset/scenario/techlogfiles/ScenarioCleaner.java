/*
 * Static helpers shared by the file-fetching scenarios to build FileAckMessages and to report
 * failures to the BTS. Every message goes out on the given connection under the scenario id the
 * caller passes, and the class keeps no state.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.FileAckMessage;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * What the scenarios that fetch files from the BTS do alike: acknowledge a file, and clean up after a failure.
 */
public final class ScenarioCleaner {
    private static final Logger LOGGER = Logger.getLogger(ScenarioCleaner.class);

    private ScenarioCleaner() {
    }

    /** The name of the file without its path on the BTS. */
    static String getShortName(String fileName) {
        // The name is trimmed first so that padding is not carried into the result; " /a/b/x.log "
        // gives "x.log".
        return new File(fileName.trim()).getName();
    }

    /** The acknowledgement of one file of the scenario. */
    public static FileAckMessage createFileAck(int scenarioId, String fileName) {
        // The ack names exactly one file, using the name as given rather than the short name.
        return new FileAckMessage(scenarioId, new String[] { fileName });
    }

    /** Logs a failed attempt to fetch a file and asks the BTS to hold on for the next one. */
    static void reportTransferError(BtsConnection connection, int scenarioId, String fileName, Exception e) {
        LOGGER.error(fileName, e);
        // The error is logged before the StopMessage is sent; FileTransferTask calls this once per
        // failed attempt.
        connection.sendToBTS(new StopMessage(scenarioId));
    }

    /** Tells the BTS that the file in work is given up, which ends the scenario there. */
    static void cleanScenario(BtsConnection connection, int scenarioId, String fileName) {
        FileAckMessage ack = createFileAck(scenarioId, fileName);
        // This is the same status FileTransferTask sets when all its attempts failed.
        ack.setStatus(37);
        connection.sendToBTS(ack);
    }
}
