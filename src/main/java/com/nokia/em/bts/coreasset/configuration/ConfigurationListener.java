package com.nokia.em.bts.coreasset.configuration;

/** Is told when a configuration changes, is reset, or reports an event code. */
public interface ConfigurationListener {

	void configurationChanged(Configuration configuration);

	void configurationReset();

	void itemUpdated(int first, int second);

	void itemChanged(int first, int second);

	void onEvent(int code);
}
