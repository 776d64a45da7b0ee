package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsManagementRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.BackgroundWorker;

import org.apache.log4j.Logger;

/**
 * The Scenario for GPS Management Interface.
 */
public class GpsScenario implements Scenario {

  /** connection with the BTS. */
  BtsConnection connection;

  /** ID of the BTS. */
  private int btsId;

  /** Scenario ID; it will be created from connection. */
  int scenarioId;

  /** True if this scenario has been started. */
  boolean started;

  /** True if this scenario was interrupted. */
  private boolean interrupted;

  /** The logger. */
  private Logger logger = Logger.getLogger(getClass());

  /** The listener. */
  private GpsIndexParams listener;

  /** Encoded messages, decoded when the class is loaded. */
  private static final String[] MESSAGES = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };

  /**
   * Constructor.
   *
   * @param connection the BtsConnection instance. This is also used to wait for response from BTS.
   * @param listener the GpsIndexParams that receives the result and errors.
   * @param btsId the ID of the target BTS.
   */
  public GpsScenario(BtsConnection connection, GpsIndexParams listener, int btsId) {
    this.connection = connection;
    this.listener = listener;
    this.btsId = btsId;
    started = false;
  }

  @Override
  public void start() {
    if (started) {
      throw new IllegalStateException(MESSAGES[0]);
    }
    started = true;
    interrupted = false;
    new ScenarioWorker().start();
  }

  protected Object runScenario() {
    // snapshot mode test
    if (CoreAssetFactory.isSnapshotMode()) {
      logger.debug(MESSAGES[1]);
      listener.onError(GpsScenarioCallback.CAUSE_NO_BTS);
      return null;
    }

    scenarioId = connection.createScenario();
    connection.sendToBTS(new GpsManagementRequest(scenarioId, btsId));
    Message response = connection.receiveFromBTS(scenarioId, 60000L);

    if (response instanceof ErrorMessage) {
      ErrorMessage em = (ErrorMessage) response;
      if (em.isAccepted()) {
        logger.debug(MESSAGES[3]);
        listener.onSuccess();
        return null;
      }
      int cause = em.getCause();
      logger.debug(MESSAGES[5] + cause);
      listener.onError(cause);
      return null;
    }
    if (response == null) {
      if (interrupted) {
        logger.debug(MESSAGES[2]);
        return null;
      }
      logger.debug(MESSAGES[4]);
      listener.onError(GpsScenarioCallback.CAUSE_NO_RESPONSE);
      return null;
    }

    logger.error(MESSAGES[6]);
    listener.onError(GpsScenarioCallback.CAUSE_UNEXPECTED_RESPONSE);
    return null;
  }

  @Override
  public boolean stop() {
    if (started) {
      interrupted = true;
      connection.interruptScenario(scenarioId);
    }
    return true;
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 113;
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
      return runScenario();
    }
  }

}
