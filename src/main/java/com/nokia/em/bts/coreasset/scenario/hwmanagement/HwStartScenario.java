/*
 * Holds the state for a hardware start request carrying an auto-release flag and a string
 * argument, which HwStartTask forwards in a HwRequestMessage and then waits up to TIMEOUT_MS for
 * the reply. start refuses to run twice, resets interrupted and launches the task. stop, while
 * started, sets interrupted and interrupts the scenario on the connection. The interrupted flag
 * lets the task tell a stopped exchange apart from one that got no reply.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import org.apache.log4j.Logger;

public class HwStartScenario implements Scenario
{
   /**
    * Receive limit passed by HwStartTask; the name gives its unit as milliseconds.
    */
   static final int TIMEOUT_MS = 120000;
   BtsConnection connection;
   ScenarioCallback callback;
   boolean started;
   int scenarioId;
   Logger logger;
   boolean autoRelease;
   /**
    * Set only by stop while started and reset by start, so it applies to the current run alone.
    */
   boolean interrupted;
   String argument;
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
         key = 8;
         break;
       case 1:
         key = 77;
         break;
       case 2:
         key = 49;
         break;
       case 3:
         key = 15;
         break;
       default:
         key = 61;
         break;
       }
       chars[index] = (char) (chars[index] ^ key);
       index++;
     }
     return new String(chars).intern();
   }
   
   public HwStartScenario(BtsConnection connection, ScenarioCallback callback, boolean autoRelease, String argument)
   {
     this.logger = Logger.getLogger(getClass());
     
     this.connection = connection;
     this.callback = callback;
     this.autoRelease = autoRelease;
     this.argument = argument;
     
     this.started = false;
   }
   
   public HwStartScenario(BtsConnection connection, ScenarioCallback callback, boolean autoRelease, String argument, Message.MessageTarget sourceType)
   {
     this(connection, callback, autoRelease, argument);
     this.sourceType = sourceType;
   }
   
   @Override
   public boolean stop()
   {
     if (this.started)
     {
       // Set before the interrupt so the flag is already true by the time the task checks it after
       // a null reply.
       this.interrupted = true;
       this.connection.interruptScenario(this.scenarioId);
     }
     return true;
   }

   @Override
   public void start()
   {
     if (this.started)
     {
       throw new IllegalStateException(alreadyRunningMessage);
     }
     this.started = true;
     // Reset here and not in cleanup, so a stop from the previous run cannot mark this one.
     this.interrupted = false;
     new HwStartTask(this).start();
   }
}
