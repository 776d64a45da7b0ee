/*
 * Two outcomes: onSuccess, or onError with the failure cause.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Receives the result of a GpsScenario.
 */
public interface GpsIndexParams {

  void onSuccess();

  void onError(int cause);
}
