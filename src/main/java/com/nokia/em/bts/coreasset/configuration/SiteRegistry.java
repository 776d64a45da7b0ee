/*
 * BTSConfigurationManagerImpl implements it and publishes itself to Topology as the current site;
 * its getBinding always returns null.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/** The ports, cells, nodes and bindings of a site. */
public interface SiteRegistry {

	ConfigurationView getPort(int index);

	List<ConfigurationView> getPorts();

	Binding getBinding(int cellIndex);

	ChildNode findNode(int id);

	SiteCell findCell(int internalId);
}
