/*
 * Nested enums for a BTS test's on/off level and the states a test passes through.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A BTS test: the levels it runs at and the states it goes through.
 */
public interface BtsTest {

	enum TestLevel {
		OFF, ON;

		public String getTestLevelString() {
			return name();
		}

		/**
		 * Both this and getParamValue return the ordinal, OFF 0 and ON 1, so reordering the
		 * constants changes both values.
		 */
		public int getTestLevel() {
			return ordinal();
		}

		public long getParamValue() {
			return ordinal();
		}
	}

	enum State {
		NOT_STARTED, INITIALIZING_STARTED, INITIALIZING_STOPPED, INITIALIZING_FAILED, INITIALIZING_COMPLETED,
		RESETTING_STARTED, RESETTING_STOPPED, RESETTING_FAILED, RESETTING_COMPLETED,
		TESTING_STARTED, TESTING_STOPPED, TESTING_FAILED, TESTING_COMPLETED, REST_OR_ATION_FAILED
	}
}
