/*
 * Holds the state of a simple hardware request: start checks the busy flag, sets it and launches a
 * HwSimpleTask that reads and writes this object's package-private fields directly. The task
 * stores the scenario id, reports through the handler and clears started in its cleanup, which is
 * what allows a later start.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import org.apache.log4j.Logger;

public class HwSimpleScenario implements Scenario
{
   BtsConnection connection;
   ScenarioHandler handler;
   /**
    * True from start until HwSimpleTask.cleanup; a start in between throws IllegalStateException.
    */
   boolean started;
   int scenarioId;
   Logger logger;
   
   public HwSimpleScenario(BtsConnection connection, ScenarioHandler handler)
   {
     this.logger = Logger.getLogger(getClass());
     
     this.connection = connection;
     this.handler = handler;
     this.started = false;
   }
   
   public HwSimpleScenario(BtsConnection connection, ScenarioHandler handler, Message.MessageTarget sourceType)
   {
     this(connection, handler);
     this.sourceType = sourceType;
   }
   
   /**
    * Although declared below the constructors, this initializer runs before their bodies, so the
    * three-argument constructor's assignment replaces the BTS default.
    */
   Message.MessageTarget sourceType = Message.MessageTarget.BTS;
   private static final String alreadyRunningMessage;

   static
   {
     alreadyRunningMessage = decode("");
   }

   // Reverses the XOR obfuscation of the message text.
   private static String decode(String encoded)
   {
     char[] chars = encoded.toCharArray();
     int index = 0;
     while (index < chars.length)
     {
       int key;
       switch (index % 5)
       {
       case 0:
         key = 49;
         break;
       case 1:
         key = 27;
         break;
       case 2:
         key = 18;
         break;
       case 3:
         key = 23;
         break;
       default:
         key = 45;
         break;
       }
       chars[index] = (char) (chars[index] ^ key);
       index++;
     }
     return new String(chars).intern();
   }

   @Override
   public void start()
   {
     if (this.started)
     {
       throw new IllegalStateException(alreadyRunningMessage);
     }
     this.started = true;
     new HwSimpleTask(this).start();
   }

   @Override
   public boolean stop()
   {
     // Interrupts whichever id the task last stored in scenarioId; the result is always true.
     this.connection.interruptScenario(this.scenarioId);
     return true;
   }
}
