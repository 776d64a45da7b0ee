/*
 * Only two values; there is no neutral or unchanged setting.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Whether a ParameterizedScenario sets its parameter on or off.
 */
public enum ConfigOption {
	ENABLE, DISABLE
}
