package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/** A record parsed from the frequency difference record files. */
public interface FrequencyRecord {
}
