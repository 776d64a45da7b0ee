/*
 * Runs a commissioning transfer on a worker thread: it opens a FileTransfer2 on the file's
 * directory, sends the BTS a FileTransferRequest describing the transfer, waits for the BTS to
 * report the download and, when sendParseRequest is set, asks the BTS to parse the file under a
 * 60-second timer. Transfer outcomes reach the CommissioningListener through onTransferCompleted
 * or onTransferFailed, and parse outcomes through onParseCompleted or onParseFailed. The task
 * writes into the FileInfo it was given, so the caller's object ends up holding the settings sent
 * to the BTS. All messages share one scenario id on the controller's connection.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.ParseRequest;
import com.nokia.em.bts.rp.master.message.ParseResponse;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;

/**
 * Thread that lets the BTS download a configuration file and, if requested, asks the BTS to parse it.
 * Success and failure of each phase are reported to the CommissioningListener.
 */
class SendFileTask extends WorkerThread {

    /**
     * Gives access to the connection and logger; unlike QueryBtsIdTask, this task does not write
     * the controller's transferInfo.
     */
    final CommissioningController controller;

    private final CommissioningListener listener;
    /**
     * The caller's FileInfo itself: execute writes the user name, password, file name and possibly
     * the address into it.
     */
    private final FileInfo transferInfo;
    private final FileTransferListener fileTransferListener;
    /**
     * Set from the isReset argument of CommissioningController.commission.
     */
    private final boolean sendParseRequest;

    SendFileTask(CommissioningController controller, CommissioningListener commissioningListener,
            FileInfo fileInfo, FileTransferListener fileTransferListener, boolean sendParseRequest) {
        this.controller = controller;
        this.listener = commissioningListener;
        this.transferInfo = fileInfo;
        this.fileTransferListener = fileTransferListener;
        this.sendParseRequest = sendParseRequest;
    }

    /**
     * Returns true in snapshot mode, on a completed download when no parse is wanted, and on a
     * successful parse; every other path notifies the listener of a failure and returns false.
     */
    protected Object execute() {
        if(CoreAssetFactory.isSnapshotMode()) {
            // Fails the transfer with code 85 before any scenario is opened, yet returns true.
            listener.onTransferFailed(85);
            controller.logger.debug(decodedStrings[1]);
            return true;
        }

        int scenarioId = this.controller.connection.createScenario();

        // Only the parent directory is given to the file transfer, and only the bare file name is
        // sent to the BTS.
        File file = new File(this.transferInfo.getPath());

        FileTransfer2 fileTransfer = controller.connection.getFileTransferFactory().createFileTransfer2();
        // The credentials reported by the opened transfer replace whatever the FileInfo held, such
        // as the empty user name and password built by CommissioningController.
        fileTransfer.open(this.fileTransferListener, file.getParent());
        this.transferInfo.setUserName(fileTransfer.getUserName());
        this.transferInfo.setPassword(fileTransfer.getPassword().toCharArray());
        this.transferInfo.setFileName(file.getName());

        try {
            // If getPort throws, the scenario is deleted and the transfer fails with code 300.
            int port = fileTransfer.getPort();
            // a port other than the default FTP port is appended to the address
            if (port != 21) {
                this.transferInfo
                        .setAddress(this.transferInfo.getAddress() + "" + port);
            }
        } catch (Exception ex) {
            controller.connection.deleteScenario(scenarioId);
            listener.onTransferFailed(300);
            return false;
        }

        // transferInfo carries the address, credentials and file name set above; the BTS answers
        // on the same scenario id.
        FileTransferRequest request = new FileTransferRequest(scenarioId, false, this.transferInfo);
        controller.connection.sendToBTS(request);
        Message message = controller.connection.receiveFromBTS(scenarioId);

        // As in QueryBtsIdTask, an accepted ErrorMessage only acknowledges the request; the
        // download result follows as a second message on the same scenario.
        if (message instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) message;
            if (errorMessage.isAccepted()) {
                message = controller.connection.receiveFromBTS(scenarioId);
                // The transfer is closed once the second reply has arrived, before its content is
                // checked.
                fileTransfer.close();
                if (message instanceof CoreAssetConfigMessage) {
                    CoreAssetConfigMessage response = (CoreAssetConfigMessage) message;
                    // Only mode code 36 counts as a completed download; any other code fails the
                    // transfer with 301.
                    if (response.getModeCode() == 36) {
                        this.listener.onTransferCompleted();
                        // Without a parse request, the task ends here with only
                        // onTransferCompleted reported.
                        if (!sendParseRequest) {
                                controller.logger.debug(decodedStrings[8]);
                                this.controller.connection.deleteScenario(scenarioId);
                                return true;
                        }
                        // BTS downloaded file, then acks BTS to parse file
                        ParseRequest parseRequest = new ParseRequest(scenarioId);


                        // The timer is armed before sending, so the 60-second limit covers both
                        // the send and the wait for the reply; TimeoutTask is given this task and
                        // the scenario id.
                        TimeoutTask task = new TimeoutTask(this, scenarioId);
                        TimerService timer = TimerService.getInstance();
                        timer.schedule(task, CommissioningController.TIMEOUT_MILLIS, false, 1);            // time interval 60 seconds

                        this.controller.connection.sendToBTS(parseRequest);
                        message = this.controller.connection.receiveFromBTS(scenarioId);
                        // The timer is cancelled as soon as receiveFromBTS returns, and the
                        // scenario is deleted whatever the reply was.
                        timer.cancel(task);
                        this.controller.connection.deleteScenario(scenarioId);
                        if (message instanceof ParseResponse) {
                            ParseResponse parseResponse = (ParseResponse) message;
                            // Status 34 is the only success; any other status is passed unchanged
                            // to onParseFailed.
                            if (parseResponse.getStatus() == 34) {
                                this.listener.onParseCompleted();
                                return true;
                            }
                            this.listener.onParseFailed(parseResponse.getStatus());
                            return false;
                        } else if (message == null) {
                            controller.logger.debug(decodedStrings[5]);
                            this.listener.onParseFailed(68);
                            return false;
                        } else {
                            // Logs the unexpected message's class and fails the parse with 28, the
                            // code used for unexpected replies elsewhere in this task and in
                            // QueryBtsIdTask.
                            controller.logger.error(new StringBuilder(decodedStrings[7])
                                    .append(message.getClass()).append(decodedStrings[4]).toString());
                            this.listener.onParseFailed(28);
                            return false;
                        }
                    } else {
                        this.listener
                                .onTransferFailed(301);
                        return false;
                    }
                } else {
                    // The request was accepted, but the second reply is not a
                    // CoreAssetConfigMessage, including when it is null.
                    controller.logger.error(decodedStrings[2]);
                    this.listener.onTransferFailed(28);
                    return false;
                }
            } else {
                // A rejected request closes the transfer and logs the BTS's error code, but the
                // listener gets the fixed code 302, not that code.
                fileTransfer.close();
                controller.logger.debug(new StringBuilder(decodedStrings[3])
                        .append(errorMessage.getErrorCode()).toString());
                this.controller.connection.deleteScenario(scenarioId);
                this.listener.onTransferFailed(302);
                return false;
            }
        }
        // Reached when the first reply is not an ErrorMessage, including a null reply.
        fileTransfer.close();
        controller.logger.error(decodedStrings[6]);
        this.controller.connection.deleteScenario(scenarioId);
        this.listener.onTransferFailed(28);
        return false;
    }

    @Override
    protected void cleanup() {
        // Only a result that is an Exception is logged; the Boolean results of execute are ignored
        // here.
        Object result = getResult();
        if (result instanceof Exception) {
            this.controller.logger.error(decodedStrings[0], (Exception) result);
        }
    }

    /**
     * Nine log message texts used above, filled once by the static initializer.
     */
    private static final String[] decodedStrings;

    static {
        // Fills slots 0 through 8 in order: next starts at -1, so the default branch writes slot
        // 0; each case k writes slot k+1 and selects the next step, and case 7 writes slot 8 and
        // publishes the array.
        String[] decoded = new String[9];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        char c = current[offset];
                        int key;
                        // Same scheme as QueryBtsIdTask's initializer, with its own five-key
                        // cycle.
                        switch (position % 5) {
                            case 0:
                                key = 42;
                                break;
                            case 1:
                                key = 73;
                                break;
                            case 2:
                                key = 81;
                                break;
                            case 3:
                                key = 53;
                                break;
                            default:
                                key = 74;
                                break;
                        }
                        current[offset] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once every character has been processed, the buffer becomes an interned String
                // stored in the slot chosen by step.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            decodedStrings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
