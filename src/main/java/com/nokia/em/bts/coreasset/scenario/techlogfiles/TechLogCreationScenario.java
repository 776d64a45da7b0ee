/*
 * Asks the BTS to create tech log files and relays its statuses to a TechLogOptions. start() marks
 * the scenario running and launches a CleanupTask, whose execute() calls run(). After a
 * TechLogStartResponse, run() keeps receiving with a short timeout and reports each file list
 * until stop() clears running. That flag, read and written through synchronized accessors, is the
 * state shared between the worker and the caller of stop(), and cleanup() clears it again and
 * deletes the BTS scenario.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogStartRequest;
import com.nokia.em.bts.coreasset.message.TechLogStartResponse;
import com.nokia.em.bts.coreasset.message.TechLogStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Scenario for creating BTS tech log files.
 * 
 * <p>
 * <b>Direction:</b> EM &lt;--&gt; BTS
 * <p>
 * <b>Steps:</b>
 * <ol>
 * <li>EM sends {@link TechLogStartRequest} to the configured target.
 * <li>a) BTS responds with {@link TechLogStartResponse}; while the scenario is running,
 * every {@link TechLogFileListMessage} received is reported.<br>
 * b) BTS responds with an {@link ErrorMessage}; its error code is reported.<br>
 * c) BTS responds with a {@link RejectMessage}; status 68 is reported.<br>
 * d) Any other response reports status 28.
 * <li>In snapshot mode no request is sent and status 85 is reported.
 * </ol>
 */
public class TechLogCreationScenario implements Scenario {


    /**
     * Package-private so that CleanupTask can reach it.
     */
    BtsConnection             connection;
    private TechLogOptions reporter;
    Logger                    logger         = Logger.getLogger(getClass());
    /**
     * Set by start() and cleared by stop() and cleanup(); it blocks a second start and ends the
     * file-list loop.
     */
    private boolean           running        = false;
    /**
     * Written by run() on the worker thread and read by stop() and cleanup(); it stays 0 until
     * run() creates a scenario.
     */
    int                       scenarioId;
    /**
     * Each wait in the file-list loop lasts at most 5 s, so after stop() the loop ends within
     * about one wait.
     */
    private final int         timeoutMs      = 5 * 1000;
    private MessageTarget     target         = MessageTarget.BTS;



    public TechLogCreationScenario(BtsConnection connection, TechLogOptions reporter) {
        this.connection = connection;
        this.reporter = reporter;
    }



    /**
     * Delegates to the two-argument constructor, then replaces the default BTS target.
     */
    public TechLogCreationScenario(BtsConnection connection, TechLogOptions reporter, MessageTarget target) {
        this(connection, reporter);
        this.target = target;
    }



    @Override
    public void start() {
        logger.trace("");
        // A second start while running throws; once cleanup() has cleared the flag, the scenario
        // may be started again.
        if (isRunning()) {
            logger.debug("");
            throw new IllegalStateException("");
        }
        setRunning(true);

        // The value run() returns is not used by start().
        CleanupTask task = new CleanupTask();
        task.start();
    }



    /**
     * Runs the scenario in the background and deletes the scenario when finished.
     */
    class CleanupTask extends WorkerThread {



        /**
         * Delegates to the outer run(), which is protected and so can be overridden.
         */
        protected Object execute() {
            return TechLogCreationScenario.this.run();
        }



        @Override
        protected void cleanup() {
            // Clearing running lets start() be called again and ends any loop still checking the
            // flag.
            logger.debug("");
            setRunning(false);
            connection.deleteScenario(scenarioId);
        }
    }



    protected Object run() {
        logger.debug("");
        // In snapshot mode no scenario is created and no request is sent; 85 is reported as both
        // the initial and the current status.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug("");
            this.reporter.reportInitialStatus(85);
            this.reporter.reportStatus(85);
            return true;
        }

        // The scenario is created before the request so that the answer can be received under its
        // id.
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogStartRequest(scenarioId, target));

        // The first answer may take up to 60 s.
        Message message = connection.receiveFromBTS(scenarioId, 60 * 1000);

        if (message instanceof TechLogStartResponse) {
            TechLogStartResponse startResponse = (TechLogStartResponse) message;
            logger.debug("");

            // The initial status and the current status both come from the start response.
            reporter.reportInitialStatus(startResponse.getInitialStatus());
            reporter.reportStatus(startResponse.getStatus());
            // Only a cleared running flag ends the loop; a result that is not a file list,
            // including an empty wait, is ignored and the loop waits again.
            while (true) {
                if (isRunning() == false) {
                    break;
                } else {
                    message = connection.receiveFromBTS(scenarioId, timeoutMs);
                    if (message instanceof TechLogFileListMessage) {
                        final TechLogFileListMessage techLogFilesMessage = (TechLogFileListMessage) message;
                        reporter.reportStatus(techLogFilesMessage.getTechLogFiles());
                    }
                }
            }
        } else if (message instanceof ErrorMessage) {
            // For error, reject and any other answer, the same value is reported as both the
            // initial status and the status.
            logger.debug("");
            reporter.reportInitialStatus(((ErrorMessage) message).getErrorCode());
            reporter.reportStatus(((ErrorMessage) message).getErrorCode());
        } else if (message instanceof RejectMessage) {
            logger.debug("");
            reporter.reportInitialStatus(68);
            reporter.reportStatus(68);
        } else {
            logger.debug("");
            reporter.reportInitialStatus(28);
            reporter.reportStatus(28);
        }

        logger.debug("");
        // Always returns true; the outcome reaches the caller only through the reporter.
        return true;
    }



    @Override
    public boolean stop() {
        // Running is cleared first, so the worker's loop exits at its next check; the stop request
        // goes out under the current scenarioId.
        setRunning(false);
        logger.debug("");
        connection.sendToBTS(new TechLogStopRequest(scenarioId));
        return true;
    }



    /**
     * Synchronized, like isRunning(), so that a change made by stop() is seen by the worker
     * thread.
     */
    private synchronized void setRunning(boolean running) {
        this.running = running;
    }



    protected synchronized boolean isRunning() {
        return running;
    }



    public MessageTarget getTarget() {
        return target;
    }



    public void setTarget(MessageTarget target) {
        this.target = target;
    }
}
