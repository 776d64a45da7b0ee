/*
 * Settings are string key/value pairs reached through keys, getSetting and the map methods.
 * Listeners are stored as a Vector and told through the notify methods. Mode and level are plain
 * ints. The RAT type is what BTSConfigurationManagerImpl applies to AbstractConfiguration
 * instances when it has one.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.ConfigurationKey;

/** A configuration of the BTS: its settings, its listeners and its type and level. */
public interface Configuration {

	Vector<ConfigurationListener> getListeners();

	Object asObject();

	Object copy();

	String getName();

	String toXml();

	Iterator<String> keys();

	String getSetting(String key);

	Map<String, String> copySettings();

	void setSetting(String key, String setting);

	void setSettings(Map<String, String> settings);

	void putSettings(Map<String, String> settings);

	boolean isEnabled();

	ConfigurationKey getRatType();

	void notifyListeners();

	void notifyListenersReset();

	void notifyUpdated(int id, int type);

	void notifyChanged(int id, int type);

	void addListener(ConfigurationListener listener);

	void removeListener(ConfigurationListener listener);

	int getMode();

	void setMode(int mode);

	int getLevel();

	void setLevel(int level);

	void clearListeners();
}
