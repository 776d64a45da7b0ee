/*
 * The manager keys nodes by getId in its map, and ChildNodeOrder sorts them by it.
 */
package com.nokia.em.bts.coreasset.configuration;

/** A node of the site that configurations are bound to. */
public interface ChildNode {

	int getId();

	String getName();

	void removePort(ConfigurationView port);
}
