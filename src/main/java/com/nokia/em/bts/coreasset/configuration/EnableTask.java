/*
 * Runs the enable request for one CoreAssetConfiguration as a worker. execute opens a scenario on
 * btsConnection, sends one request, waits for an ErrorMessage that accepts it, and then waits for
 * an AssetFlags whose result code decides the outcome. Failures are reported to the listener
 * inside execute, which then returns false. A true return reaches the listener as onSuccess
 * through cleanup, after another wait for the hardware model.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetFlags;
import com.nokia.em.bts.coreasset.message.AssetRequestMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class EnableTask extends WorkerThread {

	final CoreAssetConfiguration configuration;
	private final ResultListener listener;
	private final int priority;

        EnableTask(CoreAssetConfiguration configuration, ResultListener listener, int priority) {
            this.configuration = configuration;
            this.listener = listener;
            this.priority = priority;
        }



    protected Object execute() {
        // In snapshot mode no scenario is opened and nothing is sent; the listener gets failure
        // code 85.
        if (CoreAssetFactory.isSnapshotMode()) {
            configuration.logger.debug(messages[2]);
            listener.onFailure(85);
            return false;
        }
        int sId = configuration.btsConnection.createScenario();
        int flags;
        // map the request priority to the flags of the BTS request
        if (priority == 49) {
            flags = 69;
        } else if (priority == 50) {
            flags = 32;
        } else if (priority == 63) {
            flags = 70;
        } else {
            throw new IllegalArgumentException(messages[1]
                    + priority);
        }

        // Unlike the disable request, no message target is passed here.
        AssetRequestMessage btsMsg = new AssetRequestMessage(sId, configuration.getId(),
                        12, flags);

        // add request to scenario
        configuration.btsConnection.sendToBTS(btsMsg);

        // send request
        Message btsReply = configuration.btsConnection.receiveFromBTS(sId);
        // An unsuccessful acceptance goes to onError, and the task ends after the scenario is
        // deleted; a successful one is announced through onRequestAccepted.
        if (btsReply instanceof ErrorMessage) {
            ErrorMessage errorReply = (ErrorMessage) btsReply;
            if (!errorReply.isSuccessful()) {
                listener.onError(errorReply.getError());
                configuration.btsConnection.deleteScenario(sId);
                return false;
            }
            listener.onRequestAccepted();

            //read asset result here
            btsReply = configuration.btsConnection.receiveFromBTS(sId);

            // The hardware model wait here happens for every result code, before success is
            // decided. Code 36 returns true and leaves onSuccess to cleanup; any other code, for
            // example 40, goes straight to onFailure.
            if (btsReply instanceof AssetFlags) {
                int result = ((AssetFlags) btsReply).getResultCode();

                // delete scenario and wait for the HW model
                configuration.btsConnection.deleteScenario(sId);
                configuration.waitForHwModel();
                if (result == 36) {
                    return true;
                } else {
                    listener.onFailure(result);
                }
                return false;
            }
        }
        configuration.btsConnection.deleteScenario(sId); // delete scenario in case of
                                                // incorrect message
        configuration.waitForHwModel();

        // A missing reply is reported as code 87, and a reply of an unexpected type as code 28.
        if (btsReply == null) {
            listener.onFailure(87);
        } else {
            listener.onFailure(28);
        }
        return false;
    }

    /**
     * Only a true result leads to onSuccess. If getResult() is not a Boolean or is null, the cast
     * or unboxing throws and the listener gets failure 30.
     */
    @Override
    protected void cleanup() {
        try {
            configuration.waitForHwModel();
            boolean result = (Boolean) getResult();
            // notify listeners
            if (result) {
                listener.onSuccess();
            }
        } catch (Exception e) {
				configuration.logger.error(messages[0], e);
				listener.onFailure(30);
        }
    }

    private static final String[] messages;

    static {
        // Three texts built once when the class loads: index 0 for a failing cleanup, 1 for an
        // unknown priority and 2 for snapshot mode.
        final String[] encoded = {"", "", ""};
        final int[] dec_mask = {10, 117, 109, 3, 33};
        final String[] decod = new String[3];
        for (int index = 0; index < decod.length; index++) {
            char[] dec_chars = encoded[index].toCharArray();
            for (int i = 0; i < dec_chars.length; i++) {
                dec_chars[i] ^= dec_mask[i % 5];
            }
            decod[index] = new String(dec_chars).intern();
        }
        messages = decod;
    }

}
