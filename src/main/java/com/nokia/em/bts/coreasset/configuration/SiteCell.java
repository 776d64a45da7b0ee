/*
 * The manager registers cells by getInternalId. applyToBts and rollbackOnBts report through a
 * ResultListener, and createDetachedCopy gives a copy to edit. A cell also holds its own list of
 * ports and an optional Binding.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/** A cell of the site, applied to and rolled back on the BTS. */
public interface SiteCell extends Configuration {

	int getInternalId();

	void setName(String name);

	int getIndex();

	List<Integer> getSecondaryIds();

	int getSubLevel();

	int getRate();

	boolean hasFlag(int codeword);

	void applyToBts(ResultListener listener);

	void rollbackOnBts(ResultListener listener);

	SiteCell createDetachedCopy();

	void setPorts(List<ConfigurationView> ports);

	void addPort(ConfigurationView port);

	void removePort(ConfigurationView port);

	void removePortAt(int index);

	ConfigurationView getPort(int index);

	List<ConfigurationView> getSitePorts();

	void setBinding(Binding binding);

	Binding getBinding();

	void reset();
}
