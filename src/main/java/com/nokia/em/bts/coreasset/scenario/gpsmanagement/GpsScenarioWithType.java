/*
 * Runs one request and reply exchange with a BTS on a background worker. start() launches the
 * worker, which creates a scenario id on the connection, sends a Snapshot carrying the BTS id,
 * send flag and message target, and waits for the reply. An accepted ErrorMessage becomes
 * onStatus, and every other outcome becomes onError with a cause code. stop() marks the run as
 * interrupted so that a null reply is then dropped without being reported.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.Snapshot;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundWorker;

import org.apache.log4j.Logger;

public class GpsScenarioWithType implements Scenario {

  BtsConnection connection;

  private int btsId;

  private boolean sendFlag;

  private GpsScenarioCallback callback;

  int scenarioId;

  boolean started;

  private boolean interrupted;

  private Logger logger = Logger.getLogger(getClass());

  private static final int RESPONSE_TIMEOUT_MS = 60000;

  /**
   * Defaults to BTS; only the five-argument constructor replaces it, and it goes into the Snapshot
   * that is sent.
   */
  private Message.MessageTarget messageType = Message.MessageTarget.BTS;

  /** Encoded messages, decoded when the class is loaded. */
  private static final String[] MESSAGES = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };

  public GpsScenarioWithType(BtsConnection connection, GpsScenarioCallback callback, int btsId,
      boolean send) {
    this.connection = connection;
    this.callback = callback;
    this.btsId = btsId;
    this.sendFlag = send;

    started = false;
  }

  public GpsScenarioWithType(BtsConnection connection, GpsScenarioCallback callback, int btsId,
      boolean send, Message.MessageTarget type) {
    this(connection, callback, btsId, send);
    messageType = type;
  }

  @Override
  public void start() {
    // An instance runs only once, because started is never reset; a second start() throws even
    // after the first run has finished.
    if (started) {
      throw new IllegalStateException(MESSAGES[7]);
    }
    started = true;
    interrupted = false;
    new ScenarioWorker().start();
  }

  protected Object runScenario() {
    // In snapshot mode nothing is sent, and the callback gets CAUSE_NO_BTS on the worker thread.
    if (CoreAssetFactory.isSnapshotMode()) {
      logger.debug(MESSAGES[6]);
      callback.onError(GpsScenarioCallback.CAUSE_NO_BTS);
      return null;
    }

    // The reply is matched by this id, and stop() uses the same id to interrupt the wait.
    scenarioId = connection.createScenario();
    connection.sendToBTS(new Snapshot(scenarioId, btsId, sendFlag, messageType));
    Message response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);

    // ErrorMessage also acts as the acknowledgement: when it is accepted the run succeeds, and
    // otherwise its own cause is passed on unchanged.
    if (response instanceof ErrorMessage) {
      ErrorMessage em = (ErrorMessage) response;
      if (em.isAccepted()) {
        logger.debug(MESSAGES[4]);
        callback.onStatus(true, false);
        return null;
      }
      int cause = em.getCause();
      logger.debug(MESSAGES[1] + cause);
      callback.onError(cause);
      return null;
    }
    if (response instanceof RejectMessage) {
      logger.debug(MESSAGES[0]);
      // A reject is reported with this fixed code, not with a cause taken from the message.
      callback.onError(68);
      return null;
    }
    if (response == null) {
      // A null reply after stop() ends the run silently, while any other null reply counts as no
      // response.
      if (interrupted) {
        logger.debug(MESSAGES[2]);
        return null;
      }
      logger.debug(MESSAGES[5]);
      callback.onError(GpsScenarioCallback.CAUSE_NO_RESPONSE);
      return null;
    }

    logger.error(MESSAGES[3]);
    callback.onError(GpsScenarioCallback.CAUSE_UNEXPECTED_RESPONSE);
    return null;
  }

  @Override
  public boolean stop() {
    // Before start() there is no scenario id to interrupt, so stop() does nothing but still
    // returns true.
    if (started) {
      interrupted = true;
      connection.interruptScenario(scenarioId);
    }
    return true;
  }

  /**
   * XORs each char with one of five fixed keys, chosen by the index modulo 5; XOR undoes itself.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 3;
          break;
        default:
          key = 26;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }

  /** Runs the scenario in the background. */
  private class ScenarioWorker extends BackgroundWorker {

    @Override
    public Object construct() {
      // runScenario returns null on every path, so the worker's result carries no value.
      return runScenario();
    }
  }

}
