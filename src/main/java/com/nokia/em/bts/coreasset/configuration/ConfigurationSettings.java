/*
 * Holds one plain static flag shared by all callers; it is false until some code sets it.
 */
package com.nokia.em.bts.coreasset.configuration;

/** Static settings of the configuration handling. */
public final class ConfigurationSettings {

	public static boolean controlFlag = false;

	private ConfigurationSettings() {
	}
}
