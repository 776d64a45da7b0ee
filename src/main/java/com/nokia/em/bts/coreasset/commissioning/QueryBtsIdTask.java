/*
 * Asks the BTS for its id and its commissioned files on a worker thread and reports the outcome to
 * a CommissioningListener. execute opens a scenario on the controller's connection, sends the
 * request and reads the reply, deleting the scenario in each reply branch. On success it stores
 * the BTS id on the connection and installs the first commissioned file as the controller's and
 * the scenario factory's transfer settings. In snapshot mode nothing is sent and the query is
 * reported as failed.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsIdMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.QueryBtsIdRequest;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;

import java.util.List;

/**
 * Thread that queries the BTS id and the commissioned files from the BTS.
 */
class QueryBtsIdTask extends WorkerThread {

    /**
     * Source of the connection and logger, and owner of the transferInfo field that execute
     * overwrites.
     */
    final CommissioningController controller;

    private final CommissioningListener listener;

    QueryBtsIdTask(CommissioningController controller, CommissioningListener commissioningListener) {
        this.controller = controller;
        this.listener = commissioningListener;
    }

    /**
     * Returns true on success and in snapshot mode, and false when the BTS rejects the request or
     * answers with an unexpected message; each return path notifies the listener first.
     */
    protected Object execute() {
        if(CoreAssetFactory.isSnapshotMode()) {
            controller.logger.debug(decodedStrings[0]);
            // Reports failure code 85 without contacting the BTS, yet returns true.
            listener.onQueryFailed(85);
            return true;
        }
        // The scenario id ties the request to its reply; receiveFromBTS reads the reply for that
        // id.
        int scenarioId = controller.connection.createScenario();
        Message message;
        QueryBtsIdRequest queryBtsIdRequest = new QueryBtsIdRequest(scenarioId);
        controller.connection.sendToBTS(queryBtsIdRequest);
        message = controller.connection.receiveFromBTS(scenarioId);
        // An accepted ErrorMessage is only an acknowledgement: the real answer is the next message
        // on the same scenario, which then falls through to the BtsIdMessage check below. A
        // rejected one ends the query with the BTS's own error code.
        if (message instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) message;
            boolean accepted = errorMessage.isAccepted();
            if (accepted) {
                message = controller.connection.receiveFromBTS(scenarioId);
            }
            if (!accepted) {
                controller.connection.deleteScenario(scenarioId);
                controller.logger.debug(new StringBuilder(decodedStrings[2])
                        .append(errorMessage.getErrorCode()).toString());
                this.listener.onQueryFailed(errorMessage.getErrorCode());
                return false;
            }

        }
        if (message instanceof BtsIdMessage) {
            controller.connection.deleteScenario(scenarioId);
            BtsIdMessage btsIdMessage = (BtsIdMessage) message;
            controller.connection.setBTSId(btsIdMessage.getBtsId());
            List commissionedRPMs = btsIdMessage.getCommissionedFiles();
            // Only the first entry becomes the transfer settings, but the whole list goes to the
            // listener.
            if (commissionedRPMs != null && commissionedRPMs.size() > 0) {
                FileInfo fileInfo = (FileInfo) commissionedRPMs.get(0);
                ScenarioFactoryImpl.setFileTransferSettings(fileInfo);
                controller.transferInfo = fileInfo;
                this.listener.onQueryCompleted(commissionedRPMs);
                return true;
            } else {
                // With no commissioned files, an empty FileInfo replaces the controller's previous
                // settings, and the listener gets null rather than an empty list.
                controller.transferInfo = new FileInfo();
                this.listener.onQueryCompleted(null);
                return true;
            }
        } else {
            // Any other reply, including null or a second message that is not a BtsIdMessage,
            // fails with code 28.
            controller.connection.deleteScenario(scenarioId);
            controller.logger.error(decodedStrings[1]);
            this.listener.onQueryFailed(28);
            return false;
        }

    }

    @Override
    protected void cleanup() {
        // Only a result that is an Exception is logged; the Boolean results of execute are ignored
        // here.
        Object result = getResult();
        if (result instanceof Exception) {
            controller.logger.error(decodedStrings[3], (Exception) result);
        }
    }

    /**
     * Log message texts used above, filled once by the static initializer.
     */
    private static final String[] decodedStrings;

    static {
        // Runs once at class load and fills slots 0, 1, 2 and 3 in that order: next starts at -1,
        // so the default branch writes slot 0, and each later step writes the slot chosen by the
        // step before, until step 2 writes slot 3 and publishes the array.
        String[] decoded = new String[4];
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
            // A one-character input starts in state 0, which transforms a character before the
            // length check; any other length runs the length check first.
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
                        switch (position % 5) {
                            case 0:
                                key = 74;
                                break;
                            case 1:
                                key = 35;
                                break;
                            case 2:
                                key = 38;
                                break;
                            case 3:
                                key = 95;
                                break;
                            default:
                                key = 105;
                                break;
                        }
                        // Each character is XORed with a key chosen by its position modulo 5.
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
                // and the switch on step stores it in the current slot.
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
