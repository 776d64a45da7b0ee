/*
 * The id and type pair of itemUpdated and itemChanged has the same shape as the arguments of
 * Configuration's notifyUpdated and notifyChanged.
 */
package com.nokia.em.bts.coreasset.configuration;

/** Is told when a configuration changes, is reset, or reports an event code. */
public interface ConfigurationListener {

	void configurationChanged(Configuration configuration);

	void configurationReset();

	void itemUpdated(int id, int type);

	void itemChanged(int id, int type);

	void onEvent(int code);
}
