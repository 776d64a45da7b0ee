/*
 * Ports link in both directions: a view lists its nodes and cells by object and by id, and it
 * knows its owning unit and its site. enable and disable report their outcome to a ResultListener.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/** A configuration (port) of the site, bound to nodes and cells, that can be enabled and disabled on the BTS. */
public interface ConfigurationView extends Configuration {

	int getId();

	ConfigOwner getOwner();

	int getChannelType();

	int getBandwidth();

	int getCellState();

	int getDlPower();

	int getCount();

	int getTimeout();

	int[] getValues();

	/**
	 * The priority is passed along with the request; the outcome arrives through the listener's
	 * callbacks.
	 */
	void enable(ResultListener listener, int priority);

	void disable(ResultListener listener, int priority);

	List<Integer> getCellIds();

	List<Integer> getNodeIds();

	SiteRegistry getSite();

	void setSite(SiteRegistry site);

	List<ChildNode> getNodes();

	void addNode(ChildNode node);

	void removeNode(ChildNode node);

	void removeNodeAt(int nodeId);

	ChildNode getNode(int nodeId);

	ChildNode getNodeByName(String nodeName);

	List<ChildNode> getNodeList();

	void addCell(SiteCell cell);

	void removeCell(SiteCell cell);

	void removeCellAt(int cellId);

	SiteCell getCell(int cellId);

	List<SiteCell> getCells();

	void updateCount(int count);

	void updateCellId(int cellId);

	void clearAll();
}
