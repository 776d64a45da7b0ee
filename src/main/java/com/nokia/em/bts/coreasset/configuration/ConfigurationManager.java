/*
 * BTSConfigurationManagerImpl implements it. Besides the SiteRegistry lookups, it exposes the
 * connection that the site's requests go over.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/** Holds the configurations of a BTS site and runs their requests over the BTS connection. */
public interface ConfigurationManager extends SiteRegistry {

	BtsConnection getBTSConnection();

	/** Registers a port (ConfigurationView), a cell (SiteCell) or a node or unit (ChildNode) of the site. */
	void addConfiguration(Configuration configuration);

	/** Asks the BTS to update a unit; once it agrees, the unit is reset and its listeners told. */
	void updateUnit(int unitId);
}
