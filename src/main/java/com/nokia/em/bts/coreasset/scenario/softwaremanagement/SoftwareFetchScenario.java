/*
 * Asks the BTS for a resource with a ResourceRequestMessage, then reacts to its
 * FileTransferMessage: when the transfer is enabled it builds a FileTransfer wired to a
 * FileTransferForwarder and acknowledges the file name, otherwise it reports the named file as
 * finished at once. start runs runScenario through a ScenarioRunner, while stop interrupts the BTS
 * scenario and cancels the FileTransfer, so scenarioId and transfer are shared between the two
 * paths.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ResourceRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;

import org.apache.log4j.Logger;

/**
 * Software management scenario. The scenario is started and all scenario
 * handling is done in a worker thread. Errors are handled inside this thread.
 */
public class SoftwareFetchScenario implements Scenario {

    /**
     * Reassigned by stop to a new FileTransferCallback; a FileTransferForwarder built earlier
     * keeps its own reference to the previous listener.
     */
    private FileTransferListener fileTransfer;
    private BtsConnection connection;
    /**
     * Set by start and not cleared in this class, so each object can be started once; a second
     * start throws.
     */
    boolean running = false;
    Logger logger = Logger.getLogger(getClass());

    private int scenarioId;
    private static final int TIMEOUT_MS = 240000; // 4 min.
    /**
     * BTS unless the three-argument constructor gives another target; it goes into the
     * ResourceRequestMessage.
     */
    private Message.MessageTarget target = Message.MessageTarget.BTS;

    /**
     * Log and exception texts used by index: 0 for a repeated start, 1 for a disabled transfer, 2
     * as the error prefix, 3 for snapshot mode, 4 before a cancel.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    public SoftwareFetchScenario(BtsConnection connection, FileTransferListener fileTransfer) {
        this.connection = connection;
        this.fileTransfer = fileTransfer;
    }

    public SoftwareFetchScenario(BtsConnection connection, FileTransferListener fileTransfer, Message.MessageTarget target) {
        this(connection, fileTransfer);
        this.target = target;
    }

    /**
     * Starts the worker thread that runs the scenario.
     */
    @Override
    public void start() {
        if (running)
            throw new IllegalStateException(STRINGS[0]);

        running = true;
        new ScenarioRunner(this).start();
    }

    /**
     * Created by runScenario only for an enabled transfer and left null otherwise, which stop
     * checks before cancelling.
     */
    private FileTransfer transfer;


    /**
     * Runs the scenario; called from the worker thread.
     * 
     * @return whether the scenario succeeded
     */
    protected Object runScenario() {
        // In snapshot mode the listener hears failure 85 and no message is exchanged with the BTS.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(STRINGS[3]);
            fileTransfer.transferFailed(85);
            return true;
        }

        FileInfo info;

        // 1.
        scenarioId = connection.createScenario();

        // 2.
        ResourceRequestMessage resourceRequest = new ResourceRequestMessage(scenarioId, target);

        // 3.
        connection.sendToBTS(resourceRequest);

        // 4.
        Message response = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
        // Deleted before the answer is examined; the acknowledgement below still carries the same
        // scenarioId.
        connection.deleteScenario(scenarioId); // cleanup after response arrives

        // 4a. file info received
        if (response instanceof FileTransferMessage) {
            FileTransferMessage ftm = (FileTransferMessage) response;
            info = ftm.getFileTransfer();
            String name = info.getName();
            // 4d. only if enabled
            if (ftm.isEnabled()) {
                // Wraps the caller's listener so the end of the transfer also fires finished or
                // failed on it.
                FileTransferForwarder listener = new FileTransferForwarder(fileTransfer);
                try {
                    // If any of these three calls throws, the code goes through the forwarder, so
                    // the listener gets both transferFailed and failed with the exception's code,
                    // and no acknowledgement is sent.
                    transfer = connection.getFileTransferFactory().createFileTransfer();
                    transfer.setFileInfo(info);
                    transfer.setListener(listener);
                } catch (FileTransferException e) {
                    logger.error(STRINGS[2] + e.toString());
                    listener.transferFailed(e.getErrorCode());
                    return false;
                }

                // 4c. send ack msg to BTS
                connection.sendToBTS(new FileAckMessage(scenarioId, new String[] { info.getName() }));

                return true;
            }

            // Disabled transfer: nothing is fetched and the file name alone is reported straight
            // to the listener, bypassing the forwarder, so finished is not called.
            logger.debug(STRINGS[1]);
            fileTransfer.transferFinished(name);
            return true;
        } else {
            // 4e. ERROR, something else received than file info
            fileTransfer.transferFailed(37);
            // This branch also covers a null answer, since instanceof is false for null; the
            // listener hears 37.
            return false;
        }
    }

    @Override
    public boolean stop() {
        fileTransfer = new FileTransferCallback();

        // interruptScenario uses the last id runScenario created, or 0 if it never ran.
        if (connection != null) {
            // 10. send cancel to BTS
            logger.debug(STRINGS[4]);
            connection.interruptScenario(scenarioId);
        }

        // cancel the file transfer
        if (transfer != null)
            transfer.cancel();

        // Reports true whether or not anything was running.
        return true;
    }

    /**
     * Reverses the XOR encoding of the constant strings.
     */
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys picked by its index mod 5, so index 7 uses the
        // case 2 key 110; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
