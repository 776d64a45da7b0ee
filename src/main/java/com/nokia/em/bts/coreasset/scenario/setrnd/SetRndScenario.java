/*
 * Sends a set request for one managed object to the BTS and turns the outcome into a single
 * numeric code for the listener. execute creates a scenario id, sends the request, waits up to 60
 * seconds for the matching reply, and reports the reply's result code, 68 for a reject, or 28
 * otherwise. In snapshot mode it reports 85 without contacting the BTS. Every path returns true.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BaseScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;

public class SetRndScenario extends BaseScenario {
	
    /**
     * Gets exactly one report call per execute, on each path.
     */
    private SetRndListener listener;

    public SetRndScenario(BtsConnection btsConnection, SetRndListener l, String moi) {
        super(btsConnection, moi);
        listener = l;
    }
    
    public SetRndScenario(BtsConnection btsConnection, SetRndListener l, String moi, MessageTarget target) {
        this(btsConnection, l, moi);
        this.target = target;
    }
    
    /**
     * Unlike the four-argument constructor, target comes before moi here; params stay unset unless
     * this constructor is used.
     */
    public SetRndScenario(BtsConnection btsConnection, SetRndListener l, MessageTarget target, String moi, List<Integer> params) {
        this(btsConnection, l, moi, target);
        this.params = params;
    }
    
    @Override
    protected Object execute() {
        logger.debug(STRINGS[4]);
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(STRINGS[0]);
            listener.report(85);
            return Boolean.valueOf(true);
        }
        // The id is kept in the inherited scenarioId field as well as in i; it tags the request
        // and selects the reply that receiveFromBTS waits for.
        int i = scenarioId = connection.createScenario();
        SetRndRequest msg = new SetRndRequest(i, moi, target, params);
        connection.sendToBTS(msg);
        Message response = connection.receiveFromBTS(i, 60000L);
        if (response instanceof ScenarioResultMessage) {
            ScenarioResultMessage result = (ScenarioResultMessage) response;
            logger.debug(STRINGS[2]);
            listener.report(result.getResultCode());
            logger.debug(STRINGS[5]);
            return Boolean.valueOf(true);
        }
        if (response instanceof RejectMessage) {
            logger.debug(STRINGS[1]);
            listener.report(68);
        } else {
            logger.debug(STRINGS[3]);
            listener.report(28);
        } 
        logger.debug(STRINGS[5]);
        return Boolean.valueOf(true);
    }
    
    /**
     * Filled once by the static block below; execute logs entries 0 to 5.
     */
    private static final String[] STRINGS;
	
    // Decodes the XOR-encoded string table
    static {
    	String[] strings = new String[6];
    	String string = "";
        for (int i = 0; i < strings.length; i++) {
            char[] chars = string.toCharArray();
            for (int j = 0, limit = chars.length; j < limit; j++)
                chars[j] ^= "n@Nd@".charAt(j % 5);
            strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
    }    
    
}
