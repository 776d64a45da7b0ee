/*
 * Registers a TransferJob for moi with the notification handler, sends a PerformanceReportRequest
 * and reports the BTS's answer code to the PerformanceSource. The job stays registered only when
 * the answer is 36, so files from later notifications keep reaching the transfer listener until
 * stop removes the job. Any other answer removes the job at once. The scenario also registers
 * itself with the handler, and its release reports 28.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.PerformanceReportRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BaseScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.poseidon.util.file.FileNames;

import java.util.Map;

/**
 * Orders a performance report of a measurement from the BTS. The report's files come with the BTS's performance
 * notifications; the notification handler fetches them for the scenario, which hands them to the transfer listener.
 */
public class PerformanceReportScenario extends BaseScenario implements UnclaimedFileListener {
    /**
     * execute reads exactly one answer within this time, 60 s; report files are not read through
     * this wait.
     */
    private static final long RESPONSE_TIMEOUT_MS = 60000L;

    private final PerformanceSource listener;
    private final PerformanceMode mode;
    private final FileTransferListener transferListener;
    private final PerformanceNotificationHandler handler;
    private final Map<?, ?> parameters;
    private final boolean measurementResults;

    /**
     * Same as the full constructor with the mode fixed to CONTINUOUS.
     */
    public PerformanceReportScenario(BtsConnection connection, PerformanceSource listener,
            FileTransferListener transferListener, PerformanceNotificationHandler handler, String measurement,
            Map<?, ?> parameters, boolean measurementResults, MessageTarget target) {
        this(connection, listener, PerformanceMode.CONTINUOUS, transferListener, handler, measurement, parameters,
                measurementResults, target);
    }

    public PerformanceReportScenario(BtsConnection connection, PerformanceSource listener, PerformanceMode mode,
            FileTransferListener transferListener, PerformanceNotificationHandler handler, String measurement,
            Map<?, ?> parameters, boolean measurementResults, MessageTarget target) {
        super(connection, measurement);
        this.listener = listener;
        this.mode = mode;
        this.transferListener = transferListener;
        this.handler = handler;
        this.parameters = parameters;
        this.measurementResults = measurementResults;
        this.target = target;
    }

    @Override
    protected Object execute() {
        // In snapshot mode nothing is registered or sent: the source hears 85 and execute returns
        // false.
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.reportStatus(85);
            return false;
        }
        // Registered before the request goes out, so files notified right after the BTS accepts
        // already find their job and directory.
        handler.addTransfer(moi, new TransferJob(FileNames.getWorkDirectory(moi), transferListener));
        handler.setHandler(this);
        scenarioId = connection.createScenario();
        connection.sendToBTS(
                new PerformanceReportRequest(scenarioId, moi, parameters, measurementResults, mode, target));
        // A null answer fails both instanceof tests below and so yields 28.
        Message answer = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
        int status;
        if (answer instanceof ErrorMessage) {
            status = ((ErrorMessage) answer).getErrorCode();
        } else {
            // A RejectMessage maps to 68; any other message type, or null, maps to 28.
            status = answer instanceof RejectMessage ? 68 : 28;
        }
        // Only 36 keeps the job; for example an ErrorMessage with code 12 removes it, reports 12
        // and makes execute return false.
        if (status != 36) {
            handler.removeTransfer(moi);
        }
        listener.reportStatus(status);
        return status == 36;
    }

    /**
     * Takes no more files of the report.
     */
    @Override
    public boolean stop() {
        // The job is removed before the base stop runs, so notifications for moi are no longer
        // fetched.
        handler.removeTransfer(moi);
        return super.stop();
    }

    /**
     * The BTS notified files that no report waits for: the order is taken as not understood.
     */
    @Override
    public void release() {
        // Reports 28 without removing any job or stopping the scenario.
        listener.reportStatus(28);
    }
}
