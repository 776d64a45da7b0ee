/*
 * Performs the HwStartScenario exchange on a worker thread. execute allocates a scenario id, sends
 * a HwRequestMessage with the auto-release flag, argument and source type, then waits up to
 * TIMEOUT_MS for the reply. An ErrorMessage, a RejectMessage, no reply and any other reply each
 * lead to their own callback outcome, and execute returns null in every case. cleanup deletes the
 * scenario id and then clears started so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class HwStartTask extends WorkerThread
{
    final HwStartScenario scenario;
    
    HwStartTask(HwStartScenario scenario) {
      this.scenario = scenario;
    }
    
    protected Object execute()
    {
      if (CoreAssetFactory.isSnapshotMode()) {
        this.scenario.logger.debug(messages[0]);
        this.scenario.callback.failed(85);
        // Returns before createScenario, so in snapshot mode no request is sent over the
        // connection.
        return null;
      }
      
      this.scenario.scenarioId = this.scenario.connection.createScenario();
      
      HwRequestMessage request = new HwRequestMessage(this.scenario.scenarioId, this.scenario.autoRelease, this.scenario.argument, scenario.sourceType);
      
      this.scenario.connection.sendToBTS(request);
      Message response = this.scenario.connection.receiveFromBTS(this.scenario.scenarioId, HwStartScenario.TIMEOUT_MS);
      
      // An ErrorMessage carries success too: isSuccessful true calls succeeded; otherwise its
      // error code, say 9, is logged and passed on as failed(9).
      if ((response instanceof ErrorMessage))
      {
        ErrorMessage errorMessage = (ErrorMessage)response;
        if (errorMessage.isSuccessful())
        {
          this.scenario.logger.debug(messages[6]);
          this.scenario.callback.succeeded();
          return null;
        }
        int btsErrorCode = errorMessage.getErrorCode();
        this.scenario.logger.debug(messages[2] + btsErrorCode);
        this.scenario.callback.failed(btsErrorCode);
        return null;
      }
      // A rejection fails with 68 whatever its content.
      if ((response instanceof RejectMessage))
      {
        this.scenario.logger.error(messages[1]);
        this.scenario.callback.failed(68);
        return null;
      }
      if (response == null)
      {
        // A null reply after stop gets neither succeeded nor failed on the callback; without a
        // stop it fails with 87.
        if (this.scenario.interrupted)
        {
          this.scenario.logger.debug(messages[4]);
          return null;
        }
        this.scenario.logger.debug(messages[5]);
        this.scenario.callback.failed(87);
        return null;
      }
      
      // Reached only by a non-null reply of an unexpected type.
      this.scenario.logger.error(messages[3]);
      this.scenario.callback.failed(28);
      return null;
    }
    
    @Override
    protected void cleanup() {
      // The delete comes before started is cleared, because a new start could otherwise store a
      // fresh id in scenarioId before it is read here.
      this.scenario.connection.deleteScenario(this.scenario.scenarioId);
      this.scenario.started = false;
    }

    private static final String[] messages;

    static {
    	String[] decoded = new String[7];
    	decoded[0] = decode("");
    	decoded[1] = decode("");
    	decoded[2] = decode("");
    	decoded[3] = decode("");
    	decoded[4] = decode("");
    	decoded[5] = decode("");
    	decoded[6] = decode("");
    	messages = decoded;
    }

    // Reverses the XOR obfuscation of a message text.
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	int index = 0;
    	while (index < chars.length) {
    	    int key;
    	    switch (index % 5) {
    	        case 0:
    	            key = 69;
    	            break;
    	        case 1:
    	            key = 67;
    	            break;
    	        case 2:
    	            key = 71;
    	            break;
    	        case 3:
    	            key = 113;
    	            break;
    	        default:
    	            key = 121;
    	            break;
    	    }
    	    chars[index] = (char)(chars[index] ^ key);
    	    index++;
    	}
    	return new String(chars).intern();
    }
}
