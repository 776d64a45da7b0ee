/*
 * PeripheralMode picks the input or output port, and PeripheralKind picks whether the trigger
 * fires on enable or on disable.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a ControlScenario; its nested types say which port (input or output) and which trigger are controlled.
 */
public interface HwParameter {

	enum PeripheralMode { INPUT, OUTPUT }

	enum PeripheralKind { ON_ENABLE, ON_DISABLE }

	void onSuccess();

	void onStatus(int status);
}
