/*
 * An outcome interface with two nested helpers: an immutable wrapper for the name of the operation
 * to run, and a holder for one shared static counter.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HwManagementScenario.
 */
public interface ErrorReporter {

	void reportSuccess();

	void reportError(int code);

	/**
	 * Names the operation that a HwManagementScenario asks the BTS to run.
	 */
	final class ErrorType {

		private final String name;

		/**
		 * The name is kept as given; null is not rejected.
		 */
		public ErrorType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Values shared by the HW scenarios.
	 */
	final class ScenarioCounter {

		/** Count of HardwareScenarios created while recording. */
		public static int count;

		/**
		 * Cannot be instantiated; only the static field is used.
		 */
		private ScenarioCounter() {
		}
	}
}
