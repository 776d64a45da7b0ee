/*
 * A unit is both a Configuration and a ChildNode, so the manager registers it among the nodes.
 * getUnit finds it there by id, and resetUnit calls clearAll on it while it is enabled.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/** A unit of the site that owns child nodes and ports (configuration views). */
public interface ConfigOwner extends Configuration, ChildNode {

	Set<Integer> getSecondaryIds();

	Set<Integer> getPrimaryIds();

	void addChild(ChildNode child);

	void removeChild(ChildNode child);

	void removeChildById(int id);

	ChildNode getChildById(int id);

	ChildNode getChildByName(String name);

	List<ChildNode> getChildren();

	void addPort(ConfigurationView port);

	void removePortById(int id);

	ConfigurationView getPortById(int id);

	ConfigurationView findPortById(int id);

	List<ConfigurationView> getPorts();

	void clearAll();
}
