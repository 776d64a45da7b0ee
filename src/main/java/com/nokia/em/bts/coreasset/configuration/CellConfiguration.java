/*
 * Holds one cell's settings (index, mode, name, level, sub-level, rate, flag codes and secondary
 * ids), writes them out as a DOM element, and sends apply or rollback requests for the cell over
 * btsConnection. The isEnabled state splits instances into two kinds. Instances that are not
 * enabled may apply, roll back and make copies. Copies made by the private and name/mode
 * constructors set enabled, and only they may edit ports and binding or call reset. Apply and
 * rollback run on a WorkerThread: execute does a request/response exchange under one scenario id,
 * and cleanup reports success to the ResultListener. Port lookups go through Topology.getSite()
 * and match ports to this cell by object identity.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.message.AssetFlags;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class to represent configuration of a cell.
 *
 */
public class CellConfiguration extends AbstractConfiguration implements SiteCell {
	
	protected static final String XML_TAG_01 = deobfuscate("");
	protected static final String XML_TAG_02 = deobfuscate("");
	protected static final String XML_TAG_03 = deobfuscate("");
	protected static final String XML_TAG_04 = deobfuscate("");
	protected static final String XML_TAG_05 = deobfuscate("");
	protected static final String XML_TAG_06 = deobfuscate("");
	protected static final String XML_TAG_07 = deobfuscate("");
	protected static final String XML_TAG_08 = deobfuscate("");
	protected static final String XML_TAG_09 = deobfuscate("");
	protected static final String XML_TAG_10 = deobfuscate("");
	protected static final String XML_TAG_11 = deobfuscate("");
	protected static final String XML_TAG_12 = deobfuscate("");
	protected static final String XML_TAG_13 = deobfuscate("");
	protected static final String XML_TAG_14 = deobfuscate("");
	protected static final String XML_TAG_15 = deobfuscate("");
	protected static final String XML_TAG_16 = deobfuscate("");
	protected static final String XML_TAG_17 = deobfuscate("");
	protected static final String XML_TAG_18 = deobfuscate("");
	protected static final String XML_TAG_19 = deobfuscate("");
	
	/** logger          */
	Logger logger = Logger.getLogger(this.getClass());
	
	private int index;
	private int mode;
	private String name;
	/**
	 * Flag codes tested by hasFlag; addFlag appends without checking for duplicates, and apply can
	 * replace this list with another instance's list.
	 */
	private List<Integer> flags;
	private int level;
	private int subLevel;
	private int rate;
	/**
	 * Secondary ids; addSecondaryId keeps each value at most once.
	 */
	private List<Integer> secondaryIds;
	/**
	 * Assigned only by the detached constructors and setPorts; the main constructor leaves it
	 * unassigned.
	 */
	private List<ConfigurationView> ports;
	/**
	 * Read by getBinding only while enabled; otherwise the binding comes from the site topology.
	 */
	private Binding binding;
	
	/** Constructs the cell configuration with default parameters as to be set yet. */
	public CellConfiguration(ConfigurationManager manager) {
		// Arguments map in order to internalId, index, mode, name, level, subLevel and rate, so
		// every numeric field starts at -1 and describeCode(-1) later yields CODE_DEFAULT_TEXT.
		this(manager, -1, -1, -1, Strings.DEFAULT_NAME, -1, -1, -1);
	}
	
	/**
	 * Constructs the cell configuration with given parameters.
	 * 
	 * @param index     Index of the cell configuration
	 * @param mode      Mode of the cell
	 * @param name      Name of the cell
	 * @param level     Level of the cell
	 * @param subLevel  Sub-level of the cell
	 */
	public CellConfiguration(ConfigurationManager manager, int internalId, int index, int mode, String name, int level, int subLevel, int rate) {
		// The flag and id lists start empty; the initial capacities of 20 and 10 only presize
		// them.
		super(manager, internalId, 14);
		this.index = index;
		this.mode = mode;
		this.name = name;
		this.level = level;
		this.subLevel = subLevel;
		this.rate = rate;
		this.flags = new ArrayList<Integer>(20);
		this.secondaryIds = new ArrayList<Integer>(10);
	}
	
	/**
	 * Creates a detached copy of the given cell (no manager associated).
	 * 
	 * @param siteCell
	 */
	private CellConfiguration(SiteCell siteCell) {
		// Copies only the scalar values and the name. The flags, secondary ids and binding of the
		// source are not carried over, so the copy starts with empty lists and no binding.
		this((ConfigurationManager) null, siteCell.getInternalId(), siteCell.getIndex(), siteCell.getMode(), siteCell.getName(), siteCell.getLevel(),
				siteCell.getSubLevel(), siteCell.getRate());
		// Marks the copy enabled, which permits the port and binding editors and blocks
		// applyToBts, rollbackOnBts and createDetachedCopy on it.
		setEnabled(true);
		ports = new ArrayList<ConfigurationView>();
	}
	
	/**
	 * Creates a detached cell with the given name and mode; no manager associated.
	 * 
	 * @param name
	 * @param mode
	 */
	public CellConfiguration(String name, int mode) {
		// Delegates with -1 for all ids and levels, then overrides only name and mode; ports must
		// be created here because the delegated constructor never assigns them.
		this((ConfigurationManager) null);
		this.logger = Logger.getLogger(this.getClass());
		this.setName(name);
		this.setMode(mode);
		this.ports = new ArrayList<ConfigurationView>();
		setEnabled(true);
	}
	
	@Override
	protected final Node createNode(Document  document) {
		// Child order is fixed: internal id, index, mode, name, then sub-level before level, then
		// rate. The three coded values are written as describeCode text, not as numbers.
		Element el = document.createElement(Strings.TAG_ROOT);
		el.appendChild(createTextElement(document, Strings.TAG_INTERNAL_ID, Integer.valueOf(this.getInternalId())));
		el.appendChild(createTextElement(document, Strings.TAG_INDEX, Integer.valueOf(this.getIndex())));
		el.appendChild(createTextElement(document, Strings.TAG_MODE, Integer.valueOf(this.getMode())));
		el.appendChild(createTextElement(document, Strings.TAG_NAME, this.getName()));
		el.appendChild(createTextElement(document, Strings.TAG_SUB_LEVEL, describeCode(subLevel)));
		el.appendChild(createTextElement(document, Strings.TAG_LEVEL, describeCode(level)));
		el.appendChild(createTextElement(document, Strings.TAG_RATE, describeCode(rate)));
		// Only codes 45 and 44 are written, in that order, as empty child elements; any other code
		// in flags is left out of the XML, while the container element is always appended.
		Element resetHwAssets = document.createElement(Strings.TAG_FLAGS);
		if (this.hasFlag(45)) resetHwAssets.appendChild(document.createElement(Strings.TAG_FLAG_45));
		if (this.hasFlag(44)) resetHwAssets.appendChild(document.createElement(Strings.TAG_FLAG_44));
		el.appendChild(resetHwAssets);
		return el;
	}
	
	/**
	 * Creates a textual description for a given code. If description is not known, a default text is returned.
	 * 
	 * @param code The code to be described
	 * @return String representing the code
	 */
	protected static final String describeCode(int code) {
		// Maps eleven known codes to fixed texts; any other value, for example the -1 the defaults
		// leave in level, falls to CODE_DEFAULT_TEXT.
		switch(code) {
		case 27: return Strings.CODE_27_TEXT;
		case 28: return Strings.CODE_28_TEXT;
		case 44: return Strings.CODE_44_TEXT;
		case 45: return Strings.CODE_45_TEXT;
		case 52: return Strings.CODE_52_TEXT;
		case 53: return Strings.CODE_53_TEXT;
		case 54: return Strings.CODE_54_TEXT;
		case 55: return Strings.CODE_55_TEXT;
		case 57: return Strings.CODE_57_TEXT;
		case 58: return Strings.CODE_58_TEXT;
		case 62: return Strings.CODE_62_TEXT;
		default: return Strings.CODE_DEFAULT_TEXT;
		}
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}
	
	protected final void setSubLevel(int subLevel) {
		this.subLevel = subLevel;
	}
	
	protected final void addFlag(int flag) {
		flags.add(flag);
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	protected final void setIndex(int index) {
		this.index = index;
	}
	
	protected final void setRate(int rate) {
		this.rate = rate;
	}
	
	protected final void addSecondaryId(int secondaryId) {
		// Boxing first makes contains and add compare by value, so calling addSecondaryId(7) twice
		// stores 7 once.
		final Integer sId = Integer.valueOf(secondaryId);
		if (!secondaryIds.contains(sId)) {
			secondaryIds.add(sId);
		}
	}
	
	protected final void removeSecondaryId(int secondaryId) {
		// Passing an Integer selects List.remove(Object), so removeSecondaryId(3) removes the
		// value 3 and not the element at position 3; absent values are ignored.
		secondaryIds.remove(Integer.valueOf(secondaryId));
	}

	@Override
	protected final void apply(Configuration config) {
		// Anything that is not a CellConfiguration, null included, is only logged, and this
		// instance stays unchanged.
		if (!(config instanceof CellConfiguration) || config == null) {
			logger.error(Strings.ERR_INCOMPATIBLE_CONFIGURATION + config);
		} else {
			try {
				final CellConfiguration conf = (CellConfiguration) config;
				// Name and secondary ids are not taken over. The flags list is assigned by
				// reference, so afterwards addFlag on either instance is seen by both.
				this.setLevel(conf.getLevel());
				this.setSubLevel(conf.getSubLevel());
				this.setMode(conf.getMode());
				this.setIndex(conf.getIndex());
				this.flags = conf.flags;
				this.setRate(conf.getRate());
				// Any exception while copying is logged and stops the remaining steps, so fields
				// set before the failure keep their new values.
				this.replaceSettings(conf.copySettings());
			} catch (Exception exception) {
				logger.error(exception);
			}
		}
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final int getIndex() {
		return index;
	}

	@Override
	public final List<Integer> getSecondaryIds() {
		// Returns the live list, so callers' changes bypass the duplicate check in addSecondaryId.
		return secondaryIds;
	}

	@Override
	public final int getMode() {
		return mode;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public void applyToBts(ResultListener listener) {
		// Enabled instances (the detached copies) cannot send; the task is started and this
		// returns at once, and the listener is called later from the worker thread.
		if (this.isEnabled()) {
			throw new UnsupportedOperationException(Strings.ERR_APPLY_DETACHED);
		}
		new ApplyTask(this, listener).start();
	}

	@Override
	public void rollbackOnBts(ResultListener listener) {
		// Same guard as applyToBts; the rollback task differs only in the request it sends.
		if (this.isEnabled()) {
			throw new UnsupportedOperationException(Strings.ERR_ROLLBACK_DETACHED);
		}
		new RollbackTask(this, listener).start();
	}
	
	@Override
	public final boolean hasFlag(int codeword) {
		return flags.contains(codeword);
	}

	@Override
	public final int getSubLevel() {
		return subLevel;
	}

	@Override
	public final int getLevel() {
		return level;
	}

	@Override
	public final int getRate() {
		return rate;
	}

	@Override
	public SiteCell createDetachedCopy() {
		// Allowed only on an instance that is not enabled, so a copy cannot itself be copied;
		// copy() inherits this exception.
		if (this.isEnabled()) {
			throw new UnsupportedOperationException(Strings.ERR_COPY_DETACHED);
		}
		return new CellConfiguration(this);
	}

	@Override
	public void setPorts(List<ConfigurationView> ports) {
		if (!this.isEnabled()) {
			throw new UnsupportedOperationException(Strings.ERR_SET_PORTS_NOT_DETACHED);
		}
		// A null list is logged and the current ports are kept.
		if (ports != null) {
			this.ports = ports;
		} else {
			logger.error(Strings.ERR_LIST_REQUIRED);
		}
	}

	@Override
	public void addPort(ConfigurationView port) {
		if (!this.isEnabled()) {
			throw new UnsupportedOperationException(Strings.ERR_ADD_PORT_NOT_DETACHED);
		}
		if (port != null) {
			ports.add(port);
		} else {
			logger.error(Strings.ERR_REF_REQUIRED);
		}
	}

	@Override
	public void removePort(ConfigurationView port) {
		if (!this.isEnabled()) {
			throw new UnsupportedOperationException(Strings.ERR_REMOVE_PORT_NOT_DETACHED);
		}
		// Removing a port that is absent or null leaves the list unchanged.
		ports.remove(port);
	}

	@Override
	public void removePortAt(int index) {
		if (!this.isEnabled()) {
			throw new UnsupportedOperationException(Strings.ERR_ONLY_CODE_OPERATION);
		}
		// The port is resolved through the site topology, not through the local ports list.
		this.removePort(this.getPort(index));
		
	}

	@Override
	public ConfigurationView getPort(int index) {
		// Returns the site's port only if that port maps this cell's internal id to this very
		// object; an equal copy with the same id does not match.
		final ConfigurationView antenna = Topology.getSite().getPort(index);
		if (antenna.getCell(this.getInternalId()) == this) return antenna;
		else return null;
	}

	@Override
	public List<ConfigurationView> getSitePorts() {
		// Builds a new list on every call from all site ports whose cell for this internal id is
		// this object, so the result never reflects the local ports list.
		final List<ConfigurationView> ports = new ArrayList<ConfigurationView>();
		for (final ConfigurationView port : Topology.getSite().getPorts()) {
			if (port.getCell(this.getInternalId()) == this) {
				ports.add(port);
			}
		}
		return ports;
	}

	@Override
	public void setBinding(Binding binding) {
		if (!isEnabled()) throw new UnsupportedOperationException(Strings.ERR_CANNOT_SET_GUI_ATTRIB);
		// A null binding is logged and the current one is kept.
		if (binding != null) {
			this.binding = binding;
		} else {
			logger.error(Strings.ERR_BINDING_REQUIRED);
		}
		
	}

	@Override
	public Binding getBinding() {
		// Instances that are not enabled take the binding from the site by cell index; enabled
		// copies return their own field, which stays null until setBinding is called.
		if (!isEnabled()) {
			return Topology.getSite().getBinding(this.getIndex());
		} else {
			return binding;
		}
	}

	@Override
	public void reset() {
		if (!isEnabled()) throw new UnsupportedOperationException(Strings.ERR_CANNOT_RESET_GUI_ATTRIB);
		// Clears only the binding and the port list; the cell's settings and flags are kept.
		binding = null;
		ports.clear();
	}

	@Override
	public Object copy() {
		// Returns a SiteCell built by the private copy constructor and throws for enabled
		// instances.
		return this.createDetachedCopy();
	}
	
	/**
	 * Internal task to perform the apply on a thread.
	 */
	class ApplyTask extends WorkerThread {
		final CellConfiguration config;
		private final ResultListener listener;
		
		/**
		 * Creates the thread for apply operation.
		 * 
		 * @param listener The result listener
		 * @param config The cell configuration to be sent
		 */
		ApplyTask(CellConfiguration config, ResultListener listener) {
			this.config = config;
			this.listener = listener;
		}
		
		protected Object execute() {
			// A scenario id is opened for this exchange and passed to every receive, and each path
			// below deletes the scenario before returning. The request carries the internal id and
			// the codes 55 and 12.
			final int scenarioId = config.btsConnection.createScenario();
			final ConfigRequest configRequest = new ConfigRequest(
					scenarioId, config.getInternalId(), 55, 12);
			config.btsConnection.sendToBTS(configRequest);
			//wait for the answer
			final Message configResponse = config.btsConnection.receiveFromBTS(scenarioId);
			// A first reply that is an accepted ErrorMessage means the request was taken. A second
			// reply must then be AssetFlags with status 36 for success: any other status is
			// reported as that status, no reply as 87 and a reply of another type as 28.
			if (configResponse instanceof ErrorMessage) {
				final ErrorMessage error = (ErrorMessage) configResponse;
				if (error.isAccepted()) {
					listener.onRequestAccepted();
					final Message followUp = config.btsConnection.receiveFromBTS(scenarioId);
					if (followUp instanceof AssetFlags) {
						final int status = ((AssetFlags) followUp).getStatus();
						config.btsConnection.deleteScenario(scenarioId);
						if (status != 36) {
							listener.onFailure(status);
							return false;
						}
					} else {
						config.btsConnection.deleteScenario(scenarioId);
						if (followUp == null) {
							listener.onFailure(87);
							return false;
						} else {
							listener.onFailure(28);
							return false;
						}
					}
				} else {
					// A rejected reply reports its error through onError instead of onFailure;
					// returning false stops cleanup from calling onSuccess.
					listener.onError(error.getError());
					config.btsConnection.deleteScenario(scenarioId);
					return false;
				}
			} else {
				// Covers a first reply that is not an ErrorMessage: no reply is reported as 87,
				// any other message type as 28.
				config.btsConnection.deleteScenario(scenarioId);
				if (configResponse == null) {
					listener.onFailure(87);
					return false;
				} else {
					listener.onFailure(28);
					return false;
				}
			}
			// Reached only when the follow-up was AssetFlags with status 36; failure paths have
			// already notified the listener, so only this true result leads to onSuccess.
			return true;
		}

		@Override
		protected void cleanup() {
			try {
				// A false result adds no callback. Any exception while reading or unboxing the
				// result is logged and reported as failure 30.
				if ((Boolean) getResult()) {
					listener.onSuccess();
				}
			} catch (Exception exc) {
				config.logger.error(exc);
				listener.onFailure(30);
			}
		}
	}
	
	/**
	 * Internal task to perform the rollback on a thread.
	 */
	class RollbackTask extends WorkerThread {
		final CellConfiguration config;
		private final ResultListener listener;
		
		/**
		 * Creates the thread for the rollback operation.
		 * 
		 * @param config The cell configuration to be sent back
		 * @param listener The result listener
		 */
		RollbackTask(CellConfiguration config, ResultListener listener) {
			this.config = config;
			this.listener = listener;
		}
		
		protected Object execute() {
			final int scenarioId = config.btsConnection.createScenario();
			// Same exchange and outcome mapping as ApplyTask.execute, except that the request's
			// last code is 13 instead of 12.
			final ConfigRequest configRequest = new ConfigRequest(
					scenarioId, config.getInternalId(), 55, 13);
			config.btsConnection.sendToBTS(configRequest);
			//wait for the answer
			final Message configResponse = config.btsConnection.receiveFromBTS(scenarioId);
			if (configResponse instanceof ErrorMessage) {
				final ErrorMessage error = (ErrorMessage) configResponse;
				if (error.isAccepted()) {
					listener.onRequestAccepted();
					final Message followUp = config.btsConnection.receiveFromBTS(scenarioId);
					if (followUp instanceof AssetFlags) {
						final int status = ((AssetFlags) followUp).getStatus();
						config.btsConnection.deleteScenario(scenarioId);
						if (status != 36) {
							listener.onFailure(status);
							return false;
						}
					} else {
						config.btsConnection.deleteScenario(scenarioId);
						if (followUp == null) {
							listener.onFailure(87);
							return false;
						} else {
							listener.onFailure(28);
							return false;
						}
					}
				} else {
					listener.onError(error.getError());
					config.btsConnection.deleteScenario(scenarioId);
					return false;
				}
			} else {
				config.btsConnection.deleteScenario(scenarioId);
				if (configResponse == null) {
					listener.onFailure(87);
					return false;
				} else {
					listener.onFailure(28);
					return false;
				}
			}
			return true;
		}

		@Override
		protected void cleanup() {
			try {
				// Mirrors ApplyTask.cleanup: onSuccess only for a true result, and failure 30 if
				// reading the result throws.
				if ((Boolean) getResult()) {
					listener.onSuccess();
				}
			} catch (Exception exc) {
				config.logger.error(exc);
				listener.onFailure(30);
			}
		}
	}
	
	// ==================== String Management Section start =============
	/**
	 * Strings utilized by the class CellConfiguration.
	 *
	 */
	private static class Strings {
		final static String ERR_INCOMPATIBLE_CONFIGURATION = deobfuscate("");
		final static String ERR_REMOVE_PORT_NOT_DETACHED = deobfuscate("");
		final static String ERR_APPLY_DETACHED = deobfuscate("");
		final static String ERR_REF_REQUIRED = deobfuscate("");
		final static String ERR_ADD_PORT_NOT_DETACHED = deobfuscate("");
		final static String DEFAULT_NAME = deobfuscate("");
		final static String ERR_LIST_REQUIRED = deobfuscate("");
		final static String ERR_SET_PORTS_NOT_DETACHED = deobfuscate("");
		final static String ERR_COPY_DETACHED = deobfuscate("");
		final static String CODE_27_TEXT = deobfuscate("");
		final static String CODE_54_TEXT = deobfuscate("");
		final static String CODE_62_TEXT = deobfuscate("");
		final static String CODE_45_TEXT = deobfuscate("");
		final static String CODE_28_TEXT = deobfuscate("");
		final static String CODE_55_TEXT = deobfuscate("");
		final static String CODE_57_TEXT = deobfuscate("");
		final static String CODE_DEFAULT_TEXT = deobfuscate("");
		final static String CODE_53_TEXT = deobfuscate("");
		final static String CODE_44_TEXT = deobfuscate("");
		final static String CODE_58_TEXT = deobfuscate("");
		final static String CODE_52_TEXT = deobfuscate("");
		final static String ERR_ROLLBACK_DETACHED = deobfuscate("");
		final static String ERR_ONLY_CODE_OPERATION = deobfuscate("");
		final static String ERR_CANNOT_RESET_GUI_ATTRIB = deobfuscate("");
		final static String TAG_ROOT = deobfuscate("");
		final static String TAG_SUB_LEVEL = deobfuscate("");
		final static String TAG_INTERNAL_ID = deobfuscate("");
		final static String TAG_FLAGS = deobfuscate("");
		final static String TAG_RATE = deobfuscate("");
		final static String TAG_LEVEL = deobfuscate("");
		final static String TAG_FLAG_44 = deobfuscate("");
		final static String TAG_MODE = deobfuscate("");
		final static String TAG_FLAG_45 = deobfuscate("");
		final static String TAG_NAME = deobfuscate("");
		final static String TAG_INDEX = deobfuscate("");
		final static String ERR_BINDING_REQUIRED = deobfuscate("");
		final static String ERR_CANNOT_SET_GUI_ATTRIB = deobfuscate("");
	}
	/**
	 * Decodes a string stored XOR-encoded with a five character key.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded, interned string
	 */
	static final String deobfuscate(String encoded) {
		char ch;
		// Works on a char copy, so the argument string is not changed.
		final char [] string = encoded.toCharArray();
		for (int ix = 0; ix < string.length; ix++) {
			// The value XORed with each char is picked by position modulo 5, so positions 0, 5 and
			// 10 all use the first value. XOR undoes itself, so applying the same mapping twice
			// returns the input.
			switch(ix % 5) {
			case 0: ch = 0x56; break;
			case 1: ch = 0x47; break;
			case 2: ch = 0x6a; break;
			case 3: ch = 0x58; break;
			default:ch = 0x67; break;
			}
			string [ix] = (char) (string [ix] ^ ch);
		}
		// Interning returns one shared instance for equal results.
		return new String(string).intern();
	}
	// ==================== String Management Section end   =============
}
