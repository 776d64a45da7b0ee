/*
 * Contract through which a GPS scenario reports back: integer cause codes through onError, a
 * status notification through onStatus, and a completion notification through onCompleted.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

public interface GpsScenarioCallback {

  public static final int CAUSE_NO_BTS = 85;

  public static final int CAUSE_NO_RESPONSE = 87;

  public static final int CAUSE_27 = 27;

  public static final int CAUSE_UNEXPECTED_RESPONSE = 28;

  public static final int CAUSE_29 = 29;

  public static final int CAUSE_30 = 30;

  public static final int CAUSE_31 = 31;

  void onStatus(boolean statusChanged, boolean dummy);

  void onError(int cause);

  void onCompleted();
}
