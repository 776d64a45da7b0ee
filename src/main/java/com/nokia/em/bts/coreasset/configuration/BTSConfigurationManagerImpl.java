/*
 * Keeps the site's configurations in three concurrent collections: ports in registration order,
 * cells by internal id and nodes by id. The SiteRegistry lookups are answered from these
 * collections. Constructing a manager publishes it as Topology's site, so the most recently built
 * manager is the one Topology returns. Unit updates run in a UnitMessageTask that is given this
 * manager.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/** Configuration manager of one BTS: the registry of its site, whose requests go over the given connection. */
public class BTSConfigurationManagerImpl implements ConfigurationManager {

	final Logger logger = Logger.getLogger(getClass());
	final BtsConnection connection;
	private final ConfigurationKey ratType;
	private final List<ConfigurationView> ports = new CopyOnWriteArrayList<ConfigurationView>();
	private final Map<Integer, SiteCell> cells = new ConcurrentHashMap<Integer, SiteCell>();
	private final Map<Integer, ChildNode> nodes = new ConcurrentHashMap<Integer, ChildNode>();

	/** The time-zone listener is served by the connection itself (see CoreAssetFactory.createConnection). */
	public BTSConfigurationManagerImpl(final BtsConnection connection, final TimeZoneListener listener) {
		this(connection, listener, null);
	}

	public BTSConfigurationManagerImpl(final BtsConnection connection, final TimeZoneListener listener,
			final ConfigurationKey ratType) {
		this.connection = connection;
		this.ratType = ratType;
		// Runs on every construction, so isHWModelReady becomes true and a later manager replaces
		// this one as the site.
		Topology.setSite(this);
	}

	@Override
	public BtsConnection getBTSConnection() {
		return connection;
	}

	@Override
	public void addConfiguration(final Configuration configuration) {
		// The RAT type, if set, is applied before registration, so stored configurations already
		// carry it. Only AbstractConfiguration instances get it.
		if (ratType != null && configuration instanceof AbstractConfiguration) {
			((AbstractConfiguration) configuration).applyRatType(ratType);
		}
		// The checks are independent, so an object of several types lands in every matching
		// collection; a ConfigOwner, for example, also goes into nodes. A cell or node with an id
		// already present replaces the earlier one, while ports are only appended, so a port added
		// twice appears twice.
		if (configuration instanceof ConfigurationView) {
			ports.add((ConfigurationView) configuration);
		}
		if (configuration instanceof SiteCell) {
			final SiteCell cell = (SiteCell) configuration;
			cells.put(Integer.valueOf(cell.getInternalId()), cell);
		}
		if (configuration instanceof ChildNode) {
			final ChildNode node = (ChildNode) configuration;
			nodes.put(Integer.valueOf(node.getId()), node);
		}
	}

	@Override
	public void updateUnit(final int unitId) {
		// The task is started and not awaited, so this returns before the BTS has answered.
		new UnitMessageTask(this, unitId).start();
	}

	@Override
	public ConfigurationView getPort(final int index) {
		// Index counts from 0 in registration order; an index out of range throws
		// IndexOutOfBoundsException.
		return ports.get(index);
	}

	@Override
	public List<ConfigurationView> getPorts() {
		// Returns a copy, so callers may change it without touching the registry, and it does not
		// grow as ports are added later.
		return new ArrayList<ConfigurationView>(ports);
	}

	/** No cell index of the site is bound here. */
	@Override
	public Binding getBinding(final int cellIndex) {
		return null;
	}

	@Override
	public ChildNode findNode(final int id) {
		return nodes.get(Integer.valueOf(id));
	}

	@Override
	public SiteCell findCell(final int internalId) {
		return cells.get(Integer.valueOf(internalId));
	}

	/** The unit (a node owning ports) with the given id, or null. */
	ConfigOwner getUnit(final int unitId) {
		final ChildNode node = findNode(unitId);
		// A node that is not a ConfigOwner counts as no unit, the same as an unknown id.
		return node instanceof ConfigOwner ? (ConfigOwner) node : null;
	}

	/** Drops the children and ports of a unit (its listeners are told by the caller). */
	void resetUnit(final int unitId) {
		final ConfigOwner unit = getUnit(unitId);
		// An unknown or disabled unit is left unchanged.
		if (unit != null && unit.isEnabled()) {
			unit.clearAll();
		}
	}
}
