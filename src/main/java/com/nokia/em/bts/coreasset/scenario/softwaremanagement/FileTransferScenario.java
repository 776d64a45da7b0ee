/*
 * Runs one file transfer to the BTS on a worker thread and lets the caller stop it at any point.
 * start() launches a thread that runs transferFile(), which opens a FileTransfer, sends a
 * FileTransferRequest and relays progress, values and the final outcome to the
 * FileTransferListener. stop() picks a path from the volatile flags started, transferring and
 * acknowledged: sending a label if the scenario never started, closing and finishing if no request
 * was sent yet, or sending a label with a timeout while a transfer runs. A successful stop label
 * sets retrying, which makes transferFile() report finished instead of a failure.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetElement;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.LabelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario {
   private Logger log;
   private BtsConnection connection;
   private int scenarioId;
   private FileTransferListener listener;
   /**
    * Written by the transfer thread and read by stop() on the caller's thread, so it stays null
    * until transferFile() creates it.
    */
   private volatile FileTransfer transfer;
   private File file;
   private boolean overwrite;
   private SoftwareTransferHandler resultHandler;
   /**
    * Set synchronously in start() before the worker thread runs, so stop() called right after
    * start() already takes the started branch.
    */
   private volatile boolean started;
   private volatile boolean acknowledged;
   /**
    * Set just before the FileTransferRequest is sent and never cleared; from then on stop() takes
    * the label path instead of closing the transfer itself.
    */
   private volatile boolean transferring;
   /**
    * Set only by a successful reply to sendLabelForRetry(). Once set, transferFile() turns both
    * its early return and any final mode code other than 36 into listener.finished().
    */
   private volatile boolean retrying;
   private Message.MessageTarget messageTarget;
   /**
    * Static and shared by every instance. Each constructor call made while it is true sets
    * CoreAssetFactory.recordingEnabled.
    */
   public static boolean owner;
   private static final String[] MESSAGES;

   // The log and exception texts are kept XOR-scrambled in the class file.
   static {
      String[] scrambled = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "" };
      MESSAGES = new String[scrambled.length];
      for (int index = 0; index < scrambled.length; index++) {
         MESSAGES[index] = unscramble(scrambled[index]);
      }
   }

   /**
    * XORs each character with one of five keys, chosen by position modulo 5, so index 7 uses the
    * key for case 2. The result is interned, so equal texts share one String instance.
    */
   private static String unscramble(String text) {
      char[] chars = text.toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 99;
               break;
            case 1:
               key = 114;
               break;
            case 2:
               key = 35;
               break;
            case 3:
               key = 6;
               break;
            default:
               key = 85;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      }
      return new String(chars).intern();
   }
   
   public FileTransferScenario(BtsConnection connection, FileTransferListener listener, File file,
         boolean overwrite) {
      // Uses a new DefaultResultHandler and the default BTS target.
      this(connection, listener, new DefaultResultHandler(), file, overwrite);
   }
   
   public FileTransferScenario(BtsConnection connection, FileTransferListener listener, File file, 
         boolean overwrite,Message.MessageTarget messageTarget) {
       // The delegated constructor first sets the target to BTS, and the next line then overwrites
       // it.
       this(connection, listener, new DefaultResultHandler(), file, overwrite);
       this.messageTarget=messageTarget;
    }
   
   public FileTransferScenario(BtsConnection connection, FileTransferListener listener, 
         SoftwareTransferHandler resultHandler, File file, boolean overwrite) {
      started = false;
      transferring=false;
      retrying = false;
      // BTS unless a constructor that takes a target, or setMessageTarget, replaces it.
      this.messageTarget = Message.MessageTarget.BTS;
      this.log = Logger.getLogger(this.getClass());
      this.connection = connection;
      this.listener = listener;
      this.resultHandler = resultHandler;
      this.file = file;
      this.overwrite = overwrite;
      this.acknowledged = false;
      
      if(owner)
      {
          CoreAssetFactory.recordingEnabled = true;
      }
      
      
   }

   public FileTransferScenario(BtsConnection connection, FileTransferListener listener, 
         SoftwareTransferHandler resultHandler, File file, boolean overwrite, Message.MessageTarget messageTarget) {
       this(connection, listener, resultHandler, file, overwrite);
       this.messageTarget=messageTarget;
    }

   @Override
   public boolean stop() {
      this.log.debug(MESSAGES[5]);
      
      // In snapshot mode nothing is sent or closed; the listener is told it finished at once.
      if(CoreAssetFactory.isSnapshotMode()) {
         if (this.listener != null) {
            this.listener.finished();
         }
         
         this.log.debug(MESSAGES[3]);
         return true;
      }
      
      // A scenario that was never started still sends a label to the BTS, asynchronously through
      // DeferredStartThread.
      if (!this.started) {
         this.log.debug(MESSAGES[2]);
         new DeferredStartThread().start();
      }
      else {
         // Cleared before the stop label is sent, so a retrying value left from an earlier stop
         // cannot apply; StopThread sets it again only on a successful reply.
         this.retrying = false;
         if (!this.transferring) {
            if (this.transfer != null) { // not yet made when stopped right after the start
               this.transfer.close();
            }
            if (this.listener != null) {
               this.listener.finished();
            }
            this.log.debug(MESSAGES[4]);
         }
         else {
            // A transfer counts as unacknowledged until the BTS answers the request with a success
            // ErrorMessage; stopping before then only adds a warning and otherwise follows the
            // same path.
            if (!this.acknowledged) {
               this.log.warn(MESSAGES[1]);
            }
               
            new StopThread().start();
         }
      }
      
      return true;
   }

   public Object sendLabel() {
      Message response = null;
      // Uses its own short-lived scenario, held in a local variable that hides the field, so the
      // transfer's scenario is left alone.
      int scenarioId = this.connection.createScenario();
      
      LabelMessage labelMsg = new LabelMessage(scenarioId, this.messageTarget);

      this.connection.sendToBTS(labelMsg);
      response = this.connection.receiveFromBTS(scenarioId);
      this.connection.deleteScenario(scenarioId);
      
      if (response instanceof ErrorMessage) {
         if (((ErrorMessage) response).isSuccess()) {
            this.log.debug(MESSAGES[8]);
            // The listener is called without a null check here, unlike in stop().
            this.listener.finished();
            return true;
         }
         else {
            this.log.debug(MESSAGES[6]);
            this.listener.failed(302);
            return false;
         }
      }
      else {
         this.log.debug(MESSAGES[7]);
         this.listener.failed(28);
      }
      return false;
   }

   public Object sendLabelForRetry() {
      final int MESSAGE_TIMEOUT = 60000; // 1 minute
      Message response = null;
      int scenarioId = this.connection.createScenario();
      LabelMessage labelMsg = new LabelMessage(scenarioId, this.messageTarget);

      this.connection.sendToBTS(labelMsg);
      // Waits at most MESSAGE_TIMEOUT milliseconds. On a timeout or any reply other than an
      // ErrorMessage or a RejectMessage, no listener method is called.
      response = this.connection.receiveFromBTS(scenarioId, MESSAGE_TIMEOUT);
      this.connection.deleteScenario(scenarioId);

      if (response instanceof ErrorMessage) {
         if (!((ErrorMessage) response).isSuccess()) {
            this.listener.failed(((ErrorMessage) response).getErrorCode());
         }
         else {
            this.retrying = true;
         }
      }
      else {
         if (response instanceof RejectMessage) {
            this.listener.failed(68);
         }
      }
      
      // Returns true on every outcome; the result is only reported through the listener and the
      // retrying flag.
      return true;
   }
   
   @Override
   public void start() {
      // A scenario can be started only once, because started is never reset.
      if (this.started) {
         throw new IllegalStateException(MESSAGES[0]);
      }
      
      this.started = true;
      this.acknowledged = false;
      new StartThread().start();
   }

   public Object transferFile() {

      Message response = null;
      Message message = null;
      FileInfo fileInfo = null;
      
      // Read before the snapshot check, so the connection is queried even when nothing is
      // transferred.
      final String localIPAddress = this.connection.getLocalIPAddress();
                  
      // In snapshot mode no scenario or transfer is created, so there is nothing to clean up.
      if (CoreAssetFactory.isSnapshotMode()) {
         this.log.debug(MESSAGES[19]);
         this.listener.transferError(85);
         return true;
      }
      
      this.scenarioId = this.connection.createScenario();
      
      this.transfer = this.connection.getFileTransferFactory().createFileTransfer();
      // The transfer serves the file's parent directory, and FileInfo names the file and gives the
      // local address plus the transfer's credentials.
      this.transfer.open(this.listener, file.getParent());
      fileInfo = new FileInfo(this.file.getName()
            ,localIPAddress
            ,this.transfer.getUser()
            ,this.transfer.getPassword().toCharArray());
      
      try {
         final int result=this.transfer.start();

         // Any start result other than 21 is appended to the host text, so host "h" with result 5
         // becomes "h5". A thrown exception instead deletes the scenario and reports error 300.
         if(result!= 21) {
            fileInfo.setHost(fileInfo.getHost()+""+result);
         }
         
      }
      catch (Exception ex) {
         this.connection.deleteScenario(this.scenarioId);
         this.listener.transferError(300);
         return false;
      }

      // A stop that already succeeded ends the run here, before any request is sent. The transfer
      // is left open in this branch.
      if (this.retrying) {
         this.log.debug(MESSAGES[21]);
         try {
            Thread.sleep(1000);
         }
         catch (InterruptedException ex) {
            this.log.debug(MESSAGES[9]);
         }
            
         this.connection.deleteScenario(this.scenarioId);
         this.listener.finished();
         return true;
      }
         
      FileTransferRequest ftrMessage = new FileTransferRequest(this.scenarioId, this.overwrite, fileInfo,this.messageTarget);
         
      this.transferring = true;
      this.connection.sendToBTS(ftrMessage);
      response = this.connection.receiveFromBTS(this.scenarioId);
      
      if (response instanceof ErrorMessage) {
         if (((ErrorMessage) response).isSuccess()) {
            this.acknowledged = true;
            this.listener.transferStarted();
            
    	    // Relays element and value messages until any other message arrives, including null.
    	    // That message ends the loop and is examined below as the final result.
    	    while(true)
            {
                message = this.connection.receiveFromBTS(this.scenarioId);
                  if(message instanceof CoreAssetElement)
                  {
                      CoreAssetElement coreAsset = (CoreAssetElement)message;
                      this.listener.elementReceived(coreAsset.getText(),coreAsset.getTypeCode(),coreAsset.getSubtypeCode());
                  }
                  else
                  {
                      if(message instanceof FloatValueMessage)
                      {
                          FloatValueMessage floatMessage = (FloatValueMessage) message;
                          this.listener.valueReceived(floatMessage.getValue());
                      }
                      else
                      {
                          break;
                      }
                    }
             }
            
           
            
            // The scenario is deleted and the transfer closed before the handlers run. An
            // exception from the result handler is only logged, so listener notification still
            // happens.
            if (message instanceof CoreAssetConfigMessage) {
               this.connection.deleteScenario(this.scenarioId);
               this.transfer.close();
               
               try {
                  this.resultHandler.handle(((CoreAssetConfigMessage) message).getModeType());
               }
               catch (final Exception ex) {
                  this.log.error(MESSAGES[16], ex);
               }
               
               // Mode code 36 is the only one reported as transferCompleted with the file path;
               // every other code returns false.
               if (((CoreAssetConfigMessage) message).getModeCode() == 36) {
                  try {
                     this.listener.transferCompleted(file.toString());
                  }
                  catch (final Exception ex) {
                     this.log.error(MESSAGES[10], ex);
                  }
                  return true;
               }
               else {
                  // After a successful stop, any mode code other than 36 counts as finished rather
                  // than as failed.
                  if (this.retrying) {
                     try {
                        this.listener.finished();
                     }
                     catch (final Exception ex) {
                        this.log.error(MESSAGES[14], ex);
                     }
                  }
                  else {
                     try {
                        this.listener.transferFailed(301, ((CoreAssetConfigMessage) message).getLabel());
                     }
                     catch (final Exception ex) {
                        this.log.error(MESSAGES[11], ex);
                     }
                  }
                  return false;
               }
            }
            else {
               this.connection.deleteScenario(this.scenarioId);
               this.transfer.close();
               // A null final message, from the loop's receive, gets error 110; any other type
               // gets 28 and is logged by its class.
               if (message != null) {
                  this.listener.transferError(28);
                  this.log.error(MESSAGES[17] +
                  		message.getClass() + 
                  		MESSAGES[18]);
               }
               else {
                  this.listener.transferError(110);
                  this.log.error(MESSAGES[13]);
               }
               

               return false;
            }
         }
         else {
            // A refused request reaches requestRejected. Execution then falls through to the
            // scenario deletion below and returns true.
            this.transfer.close();
            this.log.debug(MESSAGES[12] +
                  ((ErrorMessage) response).getDescription());
            this.listener.requestRejected(((ErrorMessage) response).getErrorCode());
            
         }
      }
      else {
         // The same 28-versus-110 split as above, applied to the reply to the request itself.
         this.transfer.close();
         if (response != null) {
            this.listener.transferError(28);
            this.log.error(MESSAGES[20] + response.getClass() + MESSAGES[22]);
         }
         else {
            this.listener.transferError(110);
            this.log.error(MESSAGES[15]);
         }
         
      }
      // Only reached from the rejected-request and unexpected-reply branches; every other branch
      // deletes the scenario itself before returning.
      this.connection.deleteScenario(this.scenarioId);
      return true;
   }

public Message.MessageTarget getMessageTarget() {
    return this.messageTarget;
}

/**
 * Affects only messages built after the call, since each message reads the field when it is
 * created.
 */
public void setMessageTarget(MessageTarget messageTarget) {
    this.messageTarget= messageTarget;    
}

   /** Runs the transfer. */
   private class StartThread extends WorkerThread {
      @Override
      protected Object execute() {
         // Its result is transferFile()'s Boolean outcome, boxed.
         return transferFile();
      }
   }

   /** Ends a scenario that never transferred: sends the label to the BTS. */
   private class DeferredStartThread extends WorkerThread {
      @Override
      protected Object execute() {
         return sendLabel();
      }
   }

   /** Ends a running transfer: sends the label, after which the transfer counts as finished. */
   private class StopThread extends WorkerThread {
      @Override
      protected Object execute() {
         return sendLabelForRetry();
      }
   }

}
