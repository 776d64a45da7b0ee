/*
 * Holds one configuration unit identified by an integer id, with a name, ascending-ordered sets of
 * primary and secondary ids, and lists of child nodes and port views. Equality and hashing use
 * only the id, so two items with the same id are interchangeable as set members or map keys. Child
 * and port operations depend on the superclass enabled flag and throw when it is off. Copying
 * works the other way round: it is allowed only on a disabled item and yields an enabled one
 * through the private constructor. Additions and removals of children and ports are reported
 * through the superclass notification methods.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigurationItem extends AbstractConfiguration implements ConfigOwner {

	/** The id of this configuration element */
	private int id;

	/** List of child nodes if any */
	private List<ChildNode> children;

	/** Human readable name of this configuration */
	private String name;

	/** Primary configuration ids */
	private Set<Integer> primaryIds;

	/** Secondary configuration ids */
	private Set<Integer> secondaryIds;

	/** List of ConfigurationViews that might be associated to this item */
	private List<ConfigurationView> ports;

	/** Logger for this class */
	private Logger logger;

	protected final static String keyPrefix;
	protected final static String keySuffix;

	static  {
		keyPrefix = decode("");
		keySuffix = decode("");
	}

	/**
	 * Builds an item with mode 78 and the given id, starting with empty TreeSets for both id
	 * groups.
	 */
	public ConfigurationItem(final int configId) {
		super(null, -1, 78);
		this.name = strings2[12];
		this.id = -1;
		setId(configId);
		primaryIds = new TreeSet<Integer>();
		secondaryIds = new TreeSet<Integer>();
		logger = Logger.getLogger(getClass());

	}

	/**
	 * Used only by copy. The new item takes the owner's id and mode, is enabled, and starts with
	 * empty id sets, ports and children, so none of the owner's contents are carried over.
	 */
	private ConfigurationItem(final ConfigOwner owner) {
		super(null, -1, owner.getMode());
		this.name = strings2[14];
		this.id = -1;
		setId(owner.getId());
		primaryIds = new TreeSet<Integer>();
		secondaryIds = new TreeSet<Integer>();
		setEnabled(true);
		logger = Logger.getLogger(getClass());
		ports = new ArrayList<ConfigurationView>();
		children = new ArrayList<ChildNode>();
	}

	/**
	 * Like the id-only form, but the table name set first is replaced by setName. It also enables
	 * the item and creates empty port and child lists, so the guarded child and port methods work
	 * straight away.
	 */
	public ConfigurationItem(final int configId, final String name) {
		super(null, -1, 78);
		this.name = strings2[0];
		this.id = -1;
		setId(configId);
		setName(name);
		primaryIds = new TreeSet<Integer>();
		secondaryIds = new TreeSet<Integer>();
		setEnabled(true);
		logger = Logger.getLogger(getClass());
		ports = new ArrayList<ConfigurationView>();
		children = new ArrayList<ChildNode>();
	}

	public int getId() {
		return id;
	}

	/**
	 * Two items are equal exactly when their ids match; name, id sets, children and ports are
	 * ignored, and subclass instances compare equal too. A null argument fails the instanceof test
	 * and gives false.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ConfigurationItem)) {
			return false;
		}
		ConfigurationItem otherConfiguration = (ConfigurationItem) obj;
		if (otherConfiguration.getId() == getId()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the id itself, so equal items share a hash code and hash-based collections stay
	 * consistent with equals.
	 */
	public int hashCode() {
		return getId();
	}

	/**
	 * Both id sets are TreeSets, so removal matches by natural Integer order and returns true only
	 * if the id was present; a null id throws NullPointerException.
	 */
	protected boolean removeSecondaryId(final Integer id) {
		return secondaryIds.remove(id);
	}

	protected boolean removePrimaryId(final Integer id) {
		return primaryIds.remove(id);
	}

	/**
	 * Adding an id that is already present leaves the set unchanged, since sets hold no
	 * duplicates.
	 */
	protected void addSecondaryId(final Integer id) {
		secondaryIds.add(id);
	}

	protected void addPrimaryId(final Integer id) {
		primaryIds.add(id);
	}

	/**
	 * Does nothing for this class.
	 */
	@Override
	protected final void apply(final Configuration con) {
	}

	@Override
	protected final Node createNode(final Document doc) {
		// The element gets two text children carrying the id and the name; id sets, children and
		// ports are not written.
		Element element = doc.createElement(strings2[7]);
		element.appendChild(createTextElement(doc, strings2[6], Integer.valueOf(getId())));
		element.appendChild(createTextElement(doc, strings2[8], getName()));
		return element;
	}

	@Override
	public ConfigOwner copy() {
		// Only a disabled item may be copied, and an enabled one throws. For example, copying a
		// disabled item with id 7 yields an enabled item with id 7 and no children or ports, and
		// that copy equals the original.
		if (isEnabled()) {
			throw new UnsupportedOperationException(strings2[23]);
		}
		return new ConfigurationItem(this);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#setName(java.lang.String)
	 */
	protected final void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	protected final void setId(final int id) {
		this.id = id;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#getName()
	 */
	@Override
	public final String getName() {
		return name;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#getSecondaryIds()
	 */
	@Override
	public Set<Integer> getSecondaryIds() {
		// Returns the live set rather than a copy, so callers' changes alter this item directly;
		// getPrimaryIds behaves the same way.
		return secondaryIds;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#getPrimaryIds()
	 */
	@Override
	public Set<Integer> getPrimaryIds() {
		return primaryIds;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#addChild(com.nokia.em.bts.coreasset.configuration.ChildNode)
	 */
	@Override
	public void addChild(final ChildNode child) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[19]);
		}
		// The child is appended even if another child already has the same id, and the change is
		// reported with the child's id and code 10.
		children.add(child);
		notifyChanged(child.getId(), 10);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#removeChild(com.nokia.em.bts.coreasset.configuration.ChildNode)
	 */
	@Override
	public void removeChild(final ChildNode child) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[15]);
		}
		// A null child, such as getChildById returns for an unknown id, is ignored without
		// notification. ArrayList.remove drops only the first equal element, and listeners are
		// notified even when nothing was removed.
		if (child != null) {
			children.remove(child);
			notifyListeners();
		}
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#removeChildById(int)
	 */
	@Override
	public void removeChildById(final int id) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[18]);
		}
		// An unknown id makes getChildById return null, which removeChild then ignores.
		removeChild(getChildById(id));
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#getChildById(int)
	 */
	@Override
	public ChildNode getChildById(final int id) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[21]);
		}
		// Linear search that returns the first child with a matching id, or null if none matches.
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getId() == id) {
				return children.get(i);
			}
		}
		return null;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#getChildByName(java.lang.String)
	 */
	@Override
	public ChildNode getChildByName(final String name) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[20]);
		}
		for (int i = 0; i < children.size(); i++) {
			// Names match after trimming both sides and ignoring case, so " Cell " finds "cell";
			// the first match wins.
			if (children.get(i).getName().trim().equalsIgnoreCase(name.trim())) {
				return children.get(i);
			}
		}
		return null;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigurationItem#getChildren()
	 */
	@Override
	public List<ChildNode> getChildren() {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[11]);
		}
		// Returns the live list, so changes made through it skip both the enabled check and
		// listener notification.
		return children;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigOwner#addPort(com.nokia.em.bts.coreasset.configuration.ConfigurationView)
	 */
	@Override
	public void addPort(final ConfigurationView port) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[9]);
		}
		// A null port is logged as an error rather than added. A non-null port is appended, even
		// if it is a duplicate, and reported with its id and code 5.
		if (port != null) {
			ports.add(port);
			notifyChanged(port.getId(), 5);
		} else {
			logger.error(strings2[10]);
		}
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigOwner#removePort(com.nokia.em.bts.coreasset.configuration.ConfigurationView)
	 */
	@Override
	public void removePort(final ConfigurationView port) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[3]);
		}
		if (port != null) {
			// Listeners are notified even if the port was not in the list; a null port is only
			// logged.
			ports.remove(port);
			notifyListeners();
		} else {
			logger.error(strings2[4]);
		}
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigOwner#removePortById(int)
	 */
	@Override
	public void removePortById(final int id) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[22]);
		}
		// For an unknown id, getPortById returns null, so removePort logs an error instead of
		// throwing.
		removePort(getPortById(id));
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigOwner#getPortById(int)
	 */
	@Override
	public ConfigurationView getPortById(final int id) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[16]);
		}
		// Returns the first port whose id matches, or null; findPortById performs the same search.
		for (int i = 0; i < ports.size(); i++) {
			if (ports.get(i).getId() == id) {
				return ports.get(i);
			}
		}
		return null;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigOwner#findPortById(int)
	 */
	@Override
	public ConfigurationView findPortById(final int id) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[5]);
		}
		for (int i = 0; i < ports.size(); i++) {
			if (ports.get(i).getId() == id) {
				return ports.get(i);
			}
		}
		return null;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigOwner#getPorts()
	 */
	@Override
	public List<ConfigurationView> getPorts() {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[17]);
		}
		return ports;
	}

	/**
	 * Removes all children and ports
	 */
	@Override
	public void clearAll() {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings2[13]);
		}
		// Both lists are emptied with no listener notification, unlike the single-item removals;
		// the primary and secondary id sets are left as they are.
		children.clear();
		ports.clear();
	}

	public String toString() {
		// Joins two table strings with the superclass level and the name.
		return strings2[2] + getLevel() + strings2[1] + name
				+ "";
	}

	@Override
	public Object asObject() {
		// Delegates to copy, so it throws for an enabled item.
		return copy();
	}

	private final static String[] strings2 = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	/** Decodes an obfuscated string constant. */
	private static String decode(final String encoded) {
		// Each character is XORed with one of five keys chosen by its position modulo 5; for
		// example, position 7 uses key 15 and position 9 uses 103. Applying the same cycle again
		// restores the input, and the result is interned so equal strings share one instance.
		char[] chars = encoded.toCharArray();
		int position = 0;
		while (position < chars.length) {
			int key;
			switch (position % 5) {
			case 0:  key = 66; break;
			case 1:  key = 13; break;
			case 2:  key = 15; break;
			case 3:  key = 89; break;
			default:  key = 103; break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		}
		return new String(chars).intern();
	}
}
