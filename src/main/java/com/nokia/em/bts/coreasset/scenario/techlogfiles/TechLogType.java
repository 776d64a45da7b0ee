/*
 * Single-status callback, which TestTechLogScenario calls once per request.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Hears how the BTS took a tech log request: 36 when it did, otherwise the error code.
 */
public interface TechLogType {

    void reportStatus(int status);
}
