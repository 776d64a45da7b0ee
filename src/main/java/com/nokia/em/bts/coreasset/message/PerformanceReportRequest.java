/*
 * Holds everything needed to order one performance report: the measurement name, its parameters,
 * whether measurement results are wanted, and the PerformanceMode. The values are stored as given
 * and are read back through the getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMode;
import com.nokia.em.bts.rp.master.message.Message;

import java.util.Map;

/** Order of a performance report of a measurement; the BTS answers with an ErrorMessage and sends the files by notification. */
public class PerformanceReportRequest extends Message {

	private final String measurement;
	/**
	 * Wildcard types, so both the key and value types are left to the caller; the map reference is
	 * kept as given.
	 */
	private final Map<?, ?> parameters;
	/**
	 * Chooses whether measurement results are part of the request.
	 */
	private final boolean measurementResults;
	private final PerformanceMode mode;

	public PerformanceReportRequest(int scenarioId, String measurement, Map<?, ?> parameters,
			boolean measurementResults, PerformanceMode mode, MessageTarget target) {
		super(scenarioId, target);
		this.measurement = measurement;
		this.parameters = parameters;
		this.measurementResults = measurementResults;
		this.mode = mode;
	}

	public String getMeasurement() {
		return measurement;
	}

	public Map<?, ?> getParameters() {
		return parameters;
	}

	public boolean isMeasurementResults() {
		return measurementResults;
	}

	public PerformanceMode getMode() {
		return mode;
	}
}
