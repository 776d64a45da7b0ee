/*
 * Builds a hardware-management parameter string at construction and sends it as one
 * HwManagementRequest on a worker thread, reporting the result to a HwManagementItem callback. The
 * constructors differ in which string they assemble: index plus optional address, escaped name, or
 * block index. Some of them also override origin. start() sets running and passes the instance to
 * HardwareScenarioTask, which calls run(). run() opens a scenario id, sends the request, waits for
 * one reply, deletes the id, and maps the reply to operationSucceeded or operationFailed.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.HwManagementRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.poseidon.util.xml.XmlEscaper;
import org.apache.log4j.Logger;

public class HardwareScenario implements Scenario {
   
    public HardwareScenario(BtsConnection conn,
                     HwManagementItem callback, 
                     int index, String address) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = conn;
        this.callback = callback;
        this.parameters = new StringBuffer();
        // The index is placed between two fixed fragments; a non-null address is then appended as
        // given, while a null address selects two other fixed fragments.
        this.parameters.append(TEXTS[13]);
        this.parameters.append(index);
        this.parameters.append(TEXTS[12]);
        if (address != null) {
            this.parameters.append(TEXTS[11]);
            this.parameters.append(address);
            this.parameters.append(TEXTS[9]);
        } else {
            this.parameters.append(TEXTS[8]);
            this.parameters.append(TEXTS[10]);
        }

        // Only this index-based constructor updates the counter, and only while recordingEnabled
        // is set; the five-argument index constructor counts once by delegating here.
        if (CoreAssetFactory.recordingEnabled) {
            ErrorReporter.ScenarioCounter.count++;
        }
    }

    public HardwareScenario(BtsConnection conn,
                     HwManagementItem callback, 
                     int index, String address, Message.MessageTarget origin) {
        this(conn, callback, index, address);
        this.origin = origin;
    }

    public HardwareScenario(BtsConnection conn,
                     HwManagementItem callback, 
                     String name ) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = conn;
        this.callback = callback;
        this.parameters = new StringBuffer();
        if (name != null) {
            this.parameters.append(TEXTS[15]);
            // Unlike the address above, the name goes through XmlEscaper.escape before it is
            // embedded; a null name selects a different pair of fixed fragments.
            this.parameters.append(XmlEscaper.escape(name));
            this.parameters.append(TEXTS[17]);
        } else {
            this.parameters.append(TEXTS[16]);
            this.parameters.append(TEXTS[14]);
        }
    }

    public HardwareScenario(BtsConnection conn,
                     HwManagementItem callback, 
                     String name, MessageTarget origin) {
        this(conn, callback, name);
        this.origin = origin;
    }

    public HardwareScenario(BtsConnection conn,
                     HwManagementItem callback, int aBlockIdx) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = conn;
        this.callback = callback;
        this.parameters = new StringBuffer();
        this.parameters.append(TEXTS[7]);
        // The block index is appended as a decimal number between two fixed fragments.
        this.parameters.append(aBlockIdx);
        this.parameters.append(TEXTS[6]);
    }

    public HardwareScenario(BtsConnection conn,
                     HwManagementItem callback, int aBlockIdx, Message.MessageTarget origin) {
        this(conn, callback, aBlockIdx);
        this.origin = origin;
    }


    @Override
    public void start() {
        if (this.running) {
            // Rejects a second start() while running is set, so the instance does not launch two
            // tasks for one request.
            throw new IllegalStateException(TEXTS[18]);
        }

	this.running = true;
	new HardwareScenarioTask(this).start();
    }

    @Override
    public boolean stop() {
	// Nothing is cancelled; a task already waiting for a reply keeps waiting.
	return true;
    }

    protected Object run() {

        // don't wait for the result from hardware when in snapshot mode
        if(CoreAssetFactory.isSnapshotMode()) {
            this.logger.debug(TEXTS[5]);
            // In snapshot mode no scenario id is created and nothing is sent; the callback gets
            // failure code 85.
            callback.operationFailed(85);
            return true;
        }

        this.scenarioId = this.connection.createScenario();

        // parameters is turned into a String only here, so it reflects everything appended before
        // run() starts.
        HwManagementRequest req = new HwManagementRequest(this.scenarioId,
                      		      this.parameters.toString(), origin);
        this.connection.sendToBTS(req);
        // The id created above links this wait to the request just sent; a null reply falls to the
        // branch reporting code 87.
        Message res = this.connection.receiveFromBTS(this.scenarioId, 60000L);
 
       // Delete the scenario id 
        this.connection.deleteScenario(this.scenarioId);

        // The id has already been deleted at this point, so the callback is notified after the
        // connection releases it; ConfigScenario notifies first and deletes afterwards.
        if (res instanceof ErrorMessage) {
            ErrorMessage err = (ErrorMessage)res;

            // here we can check whether the error is negative or positive
            if (err.isPositive()) {
                this.logger.debug(TEXTS[0]);
		        this.callback.operationSucceeded();
            } else {
                this.logger.debug(TEXTS[3]);
                this.callback.operationFailed(err.getErrorCode());
            }

        } else if (res instanceof RejectMessage) {
            this.logger.debug(TEXTS[2]);
            // Reject, null and unexpected replies get fixed codes (68, 87, 28) instead of a code
            // read from the message.
            this.callback.operationFailed(68);

        } else if (res == null) {
            this.logger.error(TEXTS[1]);
            this.callback.operationFailed(87);
        } else {
            this.logger.error(TEXTS[4]);
            this.callback.operationFailed(28);
        }
        // No path in run() resets running, so start() keeps throwing until something outside this
        // method clears it.
        return true;
    }
    
    private Logger logger;
    private BtsConnection connection;
    private HwManagementItem callback;
    private int scenarioId;
    boolean running;
    private MessageTarget origin = MessageTarget.BTS;
    /**
     * Package-private and mutable, so code in this package can append to it before run() reads it.
     */
    StringBuffer parameters;

    // Message texts, stored obfuscated and decoded at class load.
    private static final String[] TEXTS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        TEXTS = new String[encoded.length];
        // Each character is XORed with one of five keys chosen by its position modulo 5, then
        // interned; TEXTS keeps the order of encoded, which every TEXTS index in this class relies
        // on.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 26;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            TEXTS[n] = new String(chars).intern();
        }
    }

    public MessageTarget getOrigin() {
        return origin;
    }

    public void setOrigin(MessageTarget origin) {
        // run() reads origin when it builds the HwManagementRequest, so a change only affects runs
        // started afterwards.
        this.origin = origin;
    }

}
