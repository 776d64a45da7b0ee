/*
 * Requests tech-log files from a BTS and routes the outcome to a TechLogHandler. start marks the
 * scenario as running and launches a ScenarioCleanupTask, which calls back into execute and later
 * deletes the scenario and clears the flag. execute creates a scenario id on the connection, sends
 * the requested entries to the configured target, and waits for one reply. The reply's type, and
 * for a file message the names of the returned entries, decide which handler method is called. The
 * connection, running flag, logger and scenarioId are package-private because the cleanup task
 * reads and writes them.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario {
    /**
     * Shared with ScenarioCleanupTask, which deletes the scenario through it.
     */
    BtsConnection connection;
    private TechLogHandler handler;
    private List<TechLogEntry> entries;

    public TechLogScenario(final BtsConnection connection, TechLogHandler handler, List<TechLogEntry> entries) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = handler;
        this.entries = entries;
    }
    
    public TechLogScenario(final BtsConnection connection, TechLogHandler handler, List<TechLogEntry> entries, MessageTarget destination) {
        this(connection, handler, entries);
        // Overrides the field's default target of MessageTarget.BTS.
        this.mode = destination;
    }

    /**
     * Log texts and entry names, looked up by index throughout this class.
     */
    private final static String[] MESSAGES;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the per-character XOR encoding of the message texts.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same five-character key cycle as in ScenarioCleanupTask but with different keys, so
            // the two decoders are not interchangeable.
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Guards against a second concurrent run; set here in start and cleared only by the cleanup
     * task.
     */
    boolean running = false;

    Logger logger;

    @Override
    public void start() {
        logger.trace(MESSAGES[3]);
        // A second start while a run is active throws instead of launching another task.
        if (running) {
            logger.debug(MESSAGES[2]);
            throw new IllegalStateException(MESSAGES[4]);
        }
        running = true;
        new ScenarioCleanupTask(this).start();
    }

    /**
     * Every path returns true, so callers cannot tell outcomes apart by the return value; results
     * reach them only through the handler.
     */
    protected Object execute() {
        logger.debug(MESSAGES[13]);
        // In snapshot mode nothing is sent and the handler is failed with code 85.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(MESSAGES[6]);
            handler.fail(85);
            return true;
        }
        // Stored in a field so that cleanup can delete the same scenario later.
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogFilesRequest(scenarioId, entries, mode));
        // Waits at most 60000 ms (one minute) for a reply to this scenario id.
        Message received = connection.receiveFromBTS(scenarioId, 60000L);
        if (received instanceof TechLogFilesMessage) {
            TechLogFilesMessage msg = (TechLogFilesMessage) received;
            List<TechLogEntry> techlogEntries = msg.getEntries();
            // Keeps the returned entries whose name occurs anywhere within the joined requested
            // names; this is a substring test, not an exact name match.
            List<TechLogEntry> failedTechlogEntries = techlogEntries.stream()
                    .filter(l -> this.joinEntryNames().contains(l.getEntryName()))
                    .collect(Collectors.toList());
            // No returned entry matched any requested name, so the handler is failed with code 28.
            if (failedTechlogEntries.isEmpty()) {
                logger.debug(MESSAGES[9]);
                handler.fail(28);
                return true;
            }
            // The first matching entry whose name equals MESSAGES[12], MESSAGES[10] or
            // MESSAGES[8], ignoring case, decides the outcome, with MESSAGES[12] checked first for
            // each entry. If none match, the loop ends and no handler method is called.
            for (TechLogEntry x : failedTechlogEntries) {
                if (MESSAGES[12].equalsIgnoreCase(x.getEntryName())) {
                    reportLoss(msg, techlogEntries);
                    return true;
                }
                if (MESSAGES[10].equalsIgnoreCase(x.getEntryName()) ||
                    MESSAGES[8].equalsIgnoreCase(x.getEntryName())) {
                    reportFailure(msg, techlogEntries);
                    return true;
                }
            }
        }
        else if (received instanceof ErrorMessage) {
            logger.debug(MESSAGES[11]);
            // Passes the BTS error code through to the handler unchanged.
            handler.fail(((ErrorMessage) received).getErrorCode());
            return true;
        }
        else if (received instanceof RejectMessage) {
            logger.debug(MESSAGES[7]);
            handler.fail(68);
            return true;
        }
        else {
            // Any other reply type is failed with code 28, the same code used when no names match.
            logger.debug(MESSAGES[5]);
            handler.fail(28);
            return true;
        }
        return true;
    }
    
    /**
     * joins all names of entries within one big string.
     * @return String with entry names
     */
    private String joinEntryNames() {
        // Rebuilt on every call, so it is recomputed for each returned entry the filter checks.
        String result = "";
        for (TechLogEntry x : entries) {
            result = result + x.getEntryName() + "";
        }
        return result;
    }
    
    private void reportFailure(TechLogFilesMessage msg, List<TechLogEntry> techlogEntries) {
        // A non-standard code sends the list to reportFailedEntries; otherwise the same list goes
        // to reportEntries.
        if (msg.hasNonStandardCode()) {
            handler.reportFailedEntries(techlogEntries);
            logger.error(MESSAGES[16]);
        }
        else {
            logger.debug(MESSAGES[15]);
            handler.reportEntries(techlogEntries);
        }
    }
    
    private void reportLoss(TechLogFilesMessage msg, List<TechLogEntry> techlogEntries) {
        // Same branching as reportFailure, but the non-standard case calls reportLostEntries.
        if (msg.hasNonStandardCode()) {
            handler.reportLostEntries(techlogEntries);
            logger.error(MESSAGES[0]);
        }
        else {
            logger.debug(MESSAGES[1]);
            handler.reportEntries(techlogEntries);
        }    
    }
    
    @Override
    public boolean stop() {
        // Only logs; it does not interrupt the worker thread or clear the running flag.
        logger.debug(MESSAGES[14]);
        return true;
    }

    private MessageTarget mode = MessageTarget.BTS;
    /**
     * Zero until execute creates a scenario on the connection.
     */
    int scenarioId; 
    
    public MessageTarget getMode() {
        return mode;
    }

    public void setMode(MessageTarget mode) {
        this.mode = mode;
    }

}
