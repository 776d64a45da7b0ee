/*
 * Performs a tech log collection for a TechLogFilesScenario, reading and writing its fields
 * directly. It creates a BTS scenario and sends a TechLogCollectionRequest. After a successful
 * ErrorMessage answer it starts a ScenarioThread, sends ScenarioCommand 119 and loops over
 * DataMessages, fetching, queueing and acknowledging each announced file in turn until a
 * DataMessage marked last arrives. Every receive is guarded by the owner's timer listener.
 * owner.ready records success and is what execute() returns, and cleanup() deletes the BTS
 * scenario and clears owner.started.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.TechLogCollectionRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.DataMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runs a tech log files scenario: asks the BTS for the files of the source path, fetches them into the target path
 * and has them unpacked.
 */
class TechLogCollector extends WorkerThread {
    /**
     * 650000 ms, a little under 11 minutes, allowed for each single receive.
     */
    private static final long TIMEOUT_MS = 650000L;

    private final TechLogFilesScenario owner;
    private final List<FileInfo> pending;

    /**
     * @param owner the scenario to run
     * @param pending takes the files the BTS announces until they are fetched
     */
    TechLogCollector(TechLogFilesScenario owner, List<FileInfo> pending) {
        this.owner = owner;
        this.pending = pending;
    }

    @Override
    protected Object execute() {
        // In snapshot mode no scenario is created and nothing is sent; the listener hears 85.
        if (CoreAssetFactory.isSnapshotMode()) {
            owner.fileTransfer.transferFailed(85);
            return false;
        }
        BtsConnection connection = owner.connection;
        int id = connection.createScenario();
        // The id is stored on the owner before the request goes out, so cleanup() and the owner
        // can refer to it.
        owner.scenarioId = id;
        connection.sendToBTS(new TechLogCollectionRequest(id, owner.sourcePath, owner.files, owner.getTarget()));
        Message msg = receive(id);
        // Only a successful ErrorMessage counts as acceptance; a failed one reports its code, a
        // RejectMessage reports 68, and anything else reports 28.
        if (!(msg instanceof ErrorMessage) || !((ErrorMessage) msg).isSuccess()) {
            if (msg instanceof ErrorMessage) {
                owner.fileTransfer.transferFailed(((ErrorMessage) msg).getErrorCode());
            } else {
                owner.fileTransfer.transferFailed(msg instanceof RejectMessage ? 68 : 28);
            }
            return false;
        }
        // Cleared before fetching, so it turns true only once the last DataMessage has been
        // handled.
        owner.ready = false;
        ScenarioThread thread = new ScenarioThread(new FileReceiverAdapter(owner.fileTransfer), owner.scenario,
                owner.sourcePath, connection.getBTSId(), true);
        // Registered as a weak reference, so the map alone does not keep a finished thread
        // reachable.
        owner.scenarioRefs.put(id, new WeakReference<ScenarioThread>(thread));
        thread.start();
        // The listener hears of the start only after the BTS has accepted and the unpacking thread
        // is running.
        owner.fileTransfer.transferStarted();
        connection.sendToBTS(new ScenarioCommand(id, 119));
        // The loop ends at the first message that is not a DataMessage, leaving ready false.
        for (msg = receive(id); msg instanceof DataMessage; msg = receive(id)) {
            DataMessage data = (DataMessage) msg;
            // Files are taken from the front of the shared list one at a time, so they are fetched
            // in announced order, and the owner can see what is still pending.
            pending.addAll(data.getFiles());
            while (!pending.isEmpty()) {
                fetch(connection, id, thread, pending.remove(0));
            }
            if (data.isLast()) {
                owner.ready = true;
                break;
            }
        }
        // A failure is reported only when the last DataMessage never arrived and owner.running is
        // false; the code is 68 for a RejectMessage and 28 otherwise.
        if (!owner.ready && !owner.running) {
            owner.fileTransfer.transferFailed(msg instanceof RejectMessage ? 68 : 28);
        }
        owner.stopAndRemove(thread, owner.ready, id);
        return owner.ready;
    }

    @Override
    protected void cleanup() {
        // Deletes the scenario under the id execute() stored and clears the owner's started flag.
        owner.connection.deleteScenario(owner.scenarioId);
        owner.started = false;
    }

    private Message receive(int id) {
        // The timer is scheduled just before each blocking receive and cancelled right after it,
        // so it fires only when a single wait exceeds TIMEOUT_MS.
        TimerService.getInstance().schedule(owner.timerListener, TIMEOUT_MS);
        Message msg = owner.connection.receiveFromBTS(id);
        TimerService.getInstance().cancel(owner.timerListener);
        return msg;
    }

    private void fetch(BtsConnection connection, int id, ScenarioThread thread, FileInfo info) {
        String name = ScenarioCleaner.getShortName(info.getFileName());
        // The ack carries the full BTS name, while the local file and the queue entry use the
        // short name.
        FileAckMessage ack = ScenarioCleaner.createFileAck(id, info.getFileName());
        try {
            FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
            // Kept on the owner so that the transfer in flight can be reached from there.
            owner.transfer = transfer;
            transfer.setFileInfo(info);
            // For example, "/a/b/x.log" fetched into target path "out" is stored as "out/x.log".
            transfer.setLocalPath(new File(owner.targetPath, name).getPath());
            // The empty listener means the progress of a single file is not passed to the owner's
            // listener.
            thread.addFile(new FileEntry(name, transfer.receive(new FileTransferListener() {
            })));
        } catch (FileTransferException e) {
            // On failure the code is reported, the file is not queued, and the ack gets status 37.
            owner.logger.error(name, e);
            owner.fileTransfer.transferFailed(e.getErrorCode());
            ack.setStatus(37);
        }
        // The ack is sent whether or not the fetch worked, so the BTS can move on to the next
        // file.
        connection.sendToBTS(ack);
    }
}
