/*
 * Immutable value object for one record of the frequency difference files. Every field is final
 * and is set once by the package-private constructor, so only code in this package can create one.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/** A frequency difference record with the values of its fields; null or -1 where a field was missing. */
class DifferenceRecord implements FrequencyRecord {

	private final Float refValue;
	private final int resolution;
	private final int refPoint;
	private final Date measStartTime;
	private final Float montePos;
	private final int status;
	private final int feedBack;
	private final Float windowSize;
	/**
	 * Named integer values of the record, kept as the very map that was passed in.
	 */
	private final Map<String, Integer> values;

	/**
	 * No argument is checked, so null Floats and -1 ints are stored exactly as given.
	 */
	DifferenceRecord(Float refValue, int resolution, int refPoint, Date measStartTime, Float montePos, int status,
			int feedBack, Float windowSize, Map<String, Integer> values) {
		this.refValue = refValue;
		this.resolution = resolution;
		this.refPoint = refPoint;
		this.measStartTime = measStartTime;
		this.montePos = montePos;
		this.status = status;
		this.feedBack = feedBack;
		this.windowSize = windowSize;
		this.values = values;
	}
}
