/*
 * Performs the request and reply exchange for a HwSimpleScenario on a worker thread. execute
 * allocates a scenario id, sends a HwSimpleRequest with the scenario's source type, waits for the
 * reply and maps each outcome onto one handler call. cleanup deletes the stored scenario id and
 * clears the scenario's started flag. execute returns Boolean true on every path, whatever the
 * outcome.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwSimpleRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResponseMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class HwSimpleTask extends WorkerThread
{
    final HwSimpleScenario scenario;
    
    HwSimpleTask(HwSimpleScenario scenario) {
      this.scenario = scenario;
    }
    
    protected Object execute()
    {
      // In snapshot mode nothing is sent and the handler is failed with 85.
      if (CoreAssetFactory.isSnapshotMode()) {
        this.scenario.logger.debug(messages[3]);
        this.scenario.handler.failed(85);
        return Boolean.valueOf(true);
      }
      
      // Stored on the scenario rather than locally, because stop and cleanup read it from there.
      this.scenario.scenarioId = this.scenario.connection.createScenario();
      
      HwSimpleRequest scenarioRequestMessage = new HwSimpleRequest(this.scenario.scenarioId, this.scenario.sourceType);
      
      this.scenario.connection.sendToBTS(scenarioRequestMessage);
      // This call passes no timeout argument, unlike the start and query exchanges.
      Message response = this.scenario.connection.receiveFromBTS(this.scenario.scenarioId);
      if ((response instanceof ScenarioResponseMessage)) {
        // Status 36 is the only success value; any other status is passed through as the failure
        // code, so status 7 becomes handler.failed(7).
        int errorCode = ((ScenarioResponseMessage)response).getStatus();
        if (errorCode == 36)
        {
          this.scenario.logger.debug(messages[4]);
          this.scenario.handler.succeeded();
          return Boolean.valueOf(true);
        }
        this.scenario.logger.debug(messages[0]);
        this.scenario.handler.failed(errorCode);
        return Boolean.valueOf(true);
      }
      // A null reply fails with 62 and a reply of any other type fails with 28.
      if (response == null)
      {
        this.scenario.logger.error(messages[1]);
        this.scenario.handler.failed(62);
      } else {
	      this.scenario.logger.error(messages[2]);
	      this.scenario.handler.failed(28);
      }
      
      return Boolean.valueOf(true);
    }
    
    @Override
    protected void cleanup()
    {
      // The delete comes before started is cleared, because a new start could otherwise store a
      // fresh id in scenarioId before it is read here.
      this.scenario.connection.deleteScenario(this.scenario.scenarioId);
      this.scenario.started = false;
    }

    private static final String[] messages;

    static {
    	String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        messages = decoded;
    }

    // Reverses the XOR obfuscation of a message text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
          int key;
          switch (index % 5)
          {
          case 0:
            key = 21; break;
          case 1: 
            key = 89; break;
          case 2: 
            key = 126; break;
          case 3: 
            key = 71; break;
          default: 
            key = 64; break;
          }
          chars[index] = ((char)(chars[index] ^ key));
          index++;
        }
        return new String(chars).intern();
    }
}
