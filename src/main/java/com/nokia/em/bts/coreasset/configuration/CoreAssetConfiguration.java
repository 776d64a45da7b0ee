/*
 * Holds one cell configuration: channel type, cell state, bandwidth, downlink power, name, count,
 * timeout and an int array of values, plus the ids of the nodes and cells it refers to. A
 * configuration is either disabled or enabled, and most operations check isEnabled() first. A
 * disabled one resolves its ids against Topology.getSite() on each query and can be turned into an
 * enabled copy through copy(). An enabled one keeps its own live lists of ChildNode and SiteCell
 * objects and its own SiteRegistry, which are changed through the add, remove and clear methods.
 * enable and disable start an EnableTask or DisableTask that sends the request over btsConnection
 * and calls waitForHwModel, while createNode writes the state as an XML element and apply copies
 * it from another instance.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration extends AbstractConfiguration implements
        ConfigurationView {

    protected static final String CONFIGURATION_TEXT_1 = decode("");
    protected static final String CONFIGURATION_TEXT_2 = decode("");
    protected static final String CONFIGURATION_TEXT_3 = decode("");
    protected static final String CONFIGURATION_TEXT_4 = decode("");
    protected static final String CONFIGURATION_TEXT_5 = decode("");
    protected static final String CONFIGURATION_TEXT_6 = decode("");
    protected static final String CONFIGURATION_TEXT_7 = decode("");
    protected static final String CONFIGURATION_TEXT_8 = decode("");
    protected static final String CONFIGURATION_TEXT_9 = decode("");
    protected static final String CONFIGURATION_TEXT_10 = decode("");
    protected static final String CONFIGURATION_TEXT_11 = decode("");
    protected static final String CONFIGURATION_TEXT_12 = decode("");
    protected static final String CONFIGURATION_TEXT_13 = decode("");
    protected static final String CONFIGURATION_TEXT_14 = decode("");
    protected static final String CONFIGURATION_TEXT_15 = decode("");
    protected static final String CONFIGURATION_TEXT_16 = decode("");
    protected static final String CONFIGURATION_TEXT_17 = decode("");
    protected static final String CONFIGURATION_TEXT_18 = decode("");
    protected static final String CONFIGURATION_TEXT_19 = decode("");
    protected static final String CONFIGURATION_TEXT_20 = decode("");
    protected static final String CONFIGURATION_TEXT_21 = decode("");

    /**
     * Node and cell ids live in Vectors. The multi-step loops below also lock the list itself,
     * which is the same monitor the Vector methods use, so a whole walk runs without other Vector
     * calls interleaving. setNodeIds swaps in the caller's list, which then becomes the lock.
     */
    private List<Integer> nodeIds;
    private List<Integer> cellIds;
    private int bandwidth, channelType, cellState, dlPower;
    private String name;
    private int cellId, timeout, count;
    /**
     * Starts as an empty array. setValues stores the given array itself, so instances filled
     * through apply or the copy constructor share one array with their source.
     */
    private int[] values;
    private ConfigOwner owner;
    /**
     * Package-private so that EnableTask and DisableTask can log through it.
     */
    Logger logger;
    /**
     * Live node and cell objects of an enabled configuration. Only the copy constructor and the
     * int constructor create these lists, so with the other constructors they stay null.
     */
    private List<ChildNode> nodes;
    private List<SiteCell> cells;
    /**
     * Returned by getSite only while enabled; clearAll sets it back to null.
     */
    private SiteRegistry site;

    /**
     * Creates a disabled configuration with every number set to -1 and the name taken from
     * messages[40]; typeLabel writes these -1 values as its default label.
     */
    public CoreAssetConfiguration(ConfigurationManager configManager) {
        this(configManager, -1, -1, -1, -1, messages[40], -1, -1);
    }

    public CoreAssetConfiguration(ConfigurationManager configManager,
            int cellId, int channelType, int bandwidth, int dlPower, String name,
            int count, int timeout) {
        super(configManager, cellId, 5);
        applyLevel(-1);
        // Cell state is not a constructor argument, so it starts at -1 until setCellState or apply
        // changes it.
        this.setCellState(-1);
        this.cellId = cellId;
        logger = Logger.getLogger(this.getClass());
        this.channelType = channelType;
        this.bandwidth = bandwidth;
        this.dlPower = dlPower;
        nodeIds = new Vector<Integer>();
        cellIds = new Vector<Integer>();
        this.name = name;
        this.count = count;
        this.timeout = timeout;
        // An empty array lets createNode write an empty values element instead of reading length
        // from null.
        values = new int[0];
    }

    /**
     * Builds an enabled copy from a view. The id and scalar fields are copied, and values, owner,
     * settings and cell state are taken over. Node and cell ids are not carried over, and no
     * configuration manager is passed on.
     */
    private CoreAssetConfiguration(ConfigurationView oldConfig) {
        this(null, oldConfig.getId(), oldConfig.getChannelType(), oldConfig
                .getBandwidth(), oldConfig.getDlPower(), oldConfig.getName(),
                oldConfig.getCount(), oldConfig.getTimeout());
        setValues(oldConfig.getValues());
        setOwner(oldConfig.getOwner());
        replaceSettings(oldConfig.copySettings());
        this.setCellState(oldConfig.getCellState());
        cells = new ArrayList<SiteCell>();
        nodes = new ArrayList<ChildNode>();
        setEnabled(true); //if this is used we always get copy of enabled configuration
    }

    /**
     * The delegated constructor passes -1 as the id to the superclass. Only the local cellId is
     * then overwritten, and that field is what getId returns.
     */
    public CoreAssetConfiguration(int cellId) {
        this((ConfigurationManager) null);
        this.cellId = cellId;
        cells = new ArrayList<SiteCell>();
        nodes = new ArrayList<ChildNode>();
        setEnabled(true); // if this is used we always get copy of
                          // enabled configuration
    }

    /**
     * Writes one element holding, in order: the id; the labels of channel type, cell state,
     * bandwidth and downlink power; the name, count and timeout; and then a container with one
     * child per entry of values. The four coded fields go through typeLabel, so a bandwidth of -1
     * is written as the default label rather than as -1.
     */
    @Override
    protected final Node createNode(Document doc) {
        final Element confNode = doc.createElement(messages[24]);

        confNode.appendChild(createTextElement(doc, messages[22], getId()));
        confNode.appendChild(createTextElement(doc, messages[15],
                typeLabel(this.channelType)));
        confNode.appendChild(createTextElement(doc, messages[21],
                typeLabel(this.cellState)));
        confNode.appendChild(createTextElement(doc, messages[14],
                typeLabel(this.bandwidth)));
        confNode.appendChild(createTextElement(doc, messages[16],
                typeLabel(this.dlPower)));
        confNode.appendChild(createTextElement(doc, messages[23],
                getName()));
        confNode.appendChild(createTextElement(doc, messages[18], getCount()));
        confNode.appendChild(createTextElement(doc, messages[19], getTimeout()));

        final Element valuesElement = doc.createElement(messages[20]);

        confNode.appendChild(valuesElement);

        // Example: values {3, 7} yields two children with the texts "3" and "7"; an empty array
        // leaves the container without children.
        for (int i = 0; i < values.length; i++) {
            final Element v = doc.createElement(messages[17]);
            v.appendChild(doc.createTextNode(Integer.toString(values[i])));
            valuesElement.appendChild(v);
        }

        return confNode;
    }

    protected final void setOwner(ConfigOwner owner) {
        this.owner = owner;
    }

    /**
     * Maps twelve known codes to their labels. Any other value, including the -1 the constructors
     * use, falls through to messages[37].
     */
    protected final static String typeLabel(int value) {
        switch (value) {
            case 52:
                return messages[29];
            case 28:
                return messages[32];
            case 62:
                return messages[38];
            case 54:
                return messages[39];
            case 58:
                return messages[33];
            case 55:
                return messages[34];
            case 48:
                return messages[27];
            case 57:
                return messages[31];
            case 46:
                return messages[35];
            case 53:
                return messages[36];
            case 47:
                return messages[28];
            case 27:
                return messages[30];
            default:
                return messages[37];
        }
    }

    protected final void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    protected final void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    protected final void setCellState(int cellState) {
        this.cellState = cellState;
    }

    protected final void setDlPower(int dlPower) {
        this.dlPower = dlPower;
    }

    protected final void setNodeIds(List<Integer> nodeIds) {
        this.nodeIds = nodeIds;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setCount(int count) {
        this.count = count;
    }

    protected final void setCellId(int cellId) {
        this.cellId = cellId;
    }

    protected final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    protected final void setValues(int[] values) {
        this.values = values;
    }

    /**
     * Blocks the calling thread and polls Topology.isHWModelReady() every 100 ms with no upper
     * limit. EnableTask and DisableTask call this before they report to their listener.
     */
    final void waitForHwModel() {
        logger.debug(messages[5]);
        // waiting for HWModel to be complete
        while (!Topology.isHWModelReady()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.debug(messages[6], e);
            }
        }
        logger.debug(messages[4]);
    }

    @Override
    public final ConfigOwner getOwner() {
        return owner;
    }

    @Override
    public final int getChannelType() {
        return channelType;
    }

    @Override
    public final int getBandwidth() {
        return bandwidth;
    }

    @Override
    public final int getCellState() {
        return cellState;
    }

    @Override
    public final int getDlPower() {
        return dlPower;
    }

    /**
     * An id already present is ignored, so the list holds each id at most once.
     */
    protected final void addNodeId(int nodeId) {
        if (!nodeIds.contains(nodeId)) {
            nodeIds.add(nodeId);
        }
    }

    protected final void addCellId(int cellId) {
        if (!cellIds.contains(cellId)) {
            cellIds.add(cellId);
        }
    }

    /**
     * Does nothing when the list is null; otherwise it removes matching entries while holding the
     * list's lock.
     */
    protected final void removeCellId(int cellId) {
        if (cellIds != null) {
            synchronized (cellIds) {
                for (int index = 0; index < cellIds.size(); index++) {
                    if (Integer.parseInt(cellIds.get(index).toString())==cellId){
                        cellIds.remove(index);
                    }
                }
            }
        }
    }

    /**
     * Removes node id
     *
     * @param nodeId node id to remove
     */
    protected final void removeNodeId(int nodeId) {
        if (nodeIds != null) {
            synchronized (nodeIds) {
                for (int index = 0; index < nodeIds.size(); index++) {
                    if (Integer.parseInt(nodeIds.get(index).toString())== nodeId) {
                        nodeIds.remove(index);
                    }
                }
            }
        }
    }

    /**
     * Throws UnsupportedOperationException when already enabled. Otherwise it returns at once and
     * leaves the request to an EnableTask, which reports the outcome to the listener.
     */
    @Override
    public void enable(ResultListener listener, int priority) {
        if (isEnabled()) {
            throw new UnsupportedOperationException(messages[44]);
        }

        new EnableTask(this, listener, priority).start();
    }

    /**
     * Throws UnsupportedOperationException when isEnabled() is true; otherwise it starts a
     * DisableTask and returns without waiting.
     */
    @Override
    public void disable(ResultListener listener, int priority) {
        if (isEnabled()) {
            throw new UnsupportedOperationException(messages[26]);
        }
        new DisableTask(this, listener, priority).start();
    }

    /**
     * Copies every setting except the id, owner and node and cell ids from another
     * CoreAssetConfiguration. instanceof is false for null, so null and other types reach the else
     * branch and are only logged. An exception part way through is logged, and fields set before
     * it keep their new values.
     */
    @Override
    protected final void apply(Configuration configuration) {
        if (configuration instanceof CoreAssetConfiguration && configuration != null) {
            try {
                CoreAssetConfiguration oldConfScript =
                        (CoreAssetConfiguration) configuration;

                setBandwidth(oldConfScript.getBandwidth());
                setCellState(oldConfScript.getCellState());
                setDlPower(oldConfScript.getDlPower());
                setChannelType(oldConfScript.getChannelType());
                setName(oldConfScript.getName());
                setCount(oldConfScript.getCount());
                setTimeout(oldConfScript.getTimeout());
                setValues(oldConfScript.getValues());
                replaceSettings(oldConfScript.copySettings());

            } catch (Exception e) {
                logger.error(e);
            }
        } else {
            logger.error(messages[0]
                    + configuration);
        }
    }

    /**
     * Returns a snapshot taken under the list's lock, so the caller can change it without
     * affecting this configuration.
     */
    @Override
    public final List<Integer> getCellIds() {
        synchronized (cellIds) {
            return new ArrayList<Integer>(cellIds);
        }
    }

    @Override
    public final List<Integer> getNodeIds() {
        synchronized (nodeIds) {
            return new ArrayList<Integer>(nodeIds);
        }
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final int getTimeout() {
        return timeout;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int[] getValues() {
        return values;
    }

    /**
     * A disabled configuration always reads the shared registry from Topology. An enabled one uses
     * the registry given by setSite, which is null before setSite and after clearAll.
     */
    @Override
    public final SiteRegistry getSite() {
        if (!isEnabled()) {
            return Topology.getSite();
        } else {
            return site;
        }
    }

    @Override
    public final void setSite(SiteRegistry site) {
        this.site = site;
    }

    /**
     * Resolves each node id through getSite(), drops ids the registry does not know, and sorts the
     * rest with ChildNodeOrder.comparator(). The result is a new list on every call.
     */
    @Override
    public final List<ChildNode> getNodes() {
        // first get list of all
        List<ChildNode> nodes = new ArrayList<ChildNode>(20);

        SiteRegistry reg = this.getSite();

        synchronized (this.nodeIds) {
            for (int i = 0; i < this.nodeIds.size(); i++) {
                ChildNode node = reg.findNode(this.nodeIds.get(i));

                if (node != null) {
                    nodes.add(node);
                }
            }
        }
        // sort it with comparator
        Collections.sort(nodes, ChildNodeOrder.comparator());

        return nodes;
    }

    /**
     * Only a disabled configuration may be copied. The result is a new enabled instance built by
     * the private copy constructor.
     */
    @Override
    public ConfigurationView copy() {
        if (isEnabled()) {
            throw new UnsupportedOperationException(messages[8]);
        }
        return new CoreAssetConfiguration(this);
    }

    /**
     * Appends without a duplicate check and reports the node id to notifyChanged.
     */
    @Override
    public void addNode(ChildNode node) {
        //this is applied only enabled configuration
        if (isEnabled()) {
            nodes.add(node);
            notifyChanged(node.getId(), 10);
        } else {
            throw new UnsupportedOperationException(messages[43]);
        }
    }

    /**
     * A null node is ignored without notifying. Otherwise listeners are told, even if the node was
     * not in the list.
     */
    @Override
    public void removeNode(ChildNode node) {
        if (isEnabled()) {
            if (node != null) {
                nodes.remove(node);
                notifyListeners();
            }
        } else {
            throw new UnsupportedOperationException(messages[13]);
        }
    }

    @Override
    public void removeNodeAt(int nodeId) {
        //this is applied only enabled configuration
        if (isEnabled()) {
            // the nodes of an enabled configuration are those added by addNode, not those of its node ids
            for (ChildNode node : nodes) {
                if (node.getId() == nodeId) {
                    removeNode(node);
                    // Stopping right after removeNode keeps the for-each from stepping on through
                    // a list it has just changed, which an ArrayList answers with
                    // ConcurrentModificationException.
                    break;
                }
            }
        } else {
            throw new UnsupportedOperationException(messages[7]);
        }
    }

    /**
     * Returns a node only if its id is in nodeIds, looked up in Topology's registry even when
     * enabled. The Integer is unboxed for ==, so ids compare by value.
     */
    @Override
    public ChildNode getNode(int nodeId) {
        synchronized (nodeIds) {
            for (int index = 0; index < nodeIds.size(); index++) {
                if (nodeIds.get(index) == nodeId) {
                    return Topology.getSite().findNode(nodeId);
                }
            }
        }
        return null;
    }

    /**
     * Walks the ids in order and returns the first registered node whose name equals nodeName, or
     * null. The returned node comes from a second registry lookup.
     */
    @Override
    public ChildNode getNodeByName(String nodeName) {
        ChildNode node=null;

        SiteRegistry siteRegistry = Topology.getSite();

        synchronized (nodeIds) {
            for (int index = 0; index < nodeIds.size(); index++) {
                node = siteRegistry.findNode(nodeIds.get(index));
                if (node != null && node.getName().equals(nodeName)) {
                    return Topology.getSite().findNode(nodeIds.get(index));
                }
            }
        }
        return null;
    }

    /**
     * An enabled configuration returns its own nodes list, so changes made by the caller reach it
     * directly. A disabled one builds a fresh list from its ids and logs each id the registry
     * lacks.
     */
    @Override
    public List<ChildNode> getNodeList() {
        if (isEnabled()) {
            return nodes;
        } else {
            List<ChildNode> nodes = new ArrayList<ChildNode>();
            SiteRegistry siteRegistry = Topology
                    .getSite();

            synchronized (nodeIds) {
                for (int i = 0; i < nodeIds.size(); i++) {
                    int nodeId = nodeIds.get(i);
                    ChildNode testNode = siteRegistry.findNode(nodeId);

                    if (testNode != null) {
                        nodes.add(testNode);
                    } else {
                        logger.debug(messages[46] + nodeId + messages[47] + this.getId() + messages[45]);
                    }
                }
            }
            return nodes;
        }
    }

    @Override
    public void addCell(SiteCell cell) {
        if (isEnabled()) {
            cells.add(cell);
            //notify change
            notifyChanged(cell.getInternalId(), 14);
        } else {
            throw new UnsupportedOperationException(messages[42]);
        }
    }

    @Override
    public void removeCell(SiteCell cell) {
        if (isEnabled()) {
            if (cell != null) {
                cells.remove(cell);
                notifyListeners();
            }
        } else {
            throw new UnsupportedOperationException(messages[9]);
        }
    }

    @Override
    public void removeCellAt(int cellId) {
        //this is applied only enabled configuration
        if (isEnabled()) {
            for (SiteCell cell : cells) {
                if (cell.getInternalId() == cellId) {
                    removeCell(cell);
                    // As in removeNodeAt, stop at the first match because the list was just
                    // modified.
                    break;
                }
            }
        } else {
            throw new UnsupportedOperationException(messages[41]);
        }
    }

    /**
     * Works like getNode: the id must be in cellIds, and the cell is then read from Topology's
     * registry.
     */
    @Override
    public SiteCell getCell(int cellId) {
        synchronized (cellIds) {
            for (int index = 0; index < cellIds.size(); index++) {
                if (cellIds.get(index) == cellId) {
                    return Topology.getSite().findCell(cellId);
                }
            }
        }
        return null;
    }

    /**
     * Same split as getNodeList: the live cells list when enabled, or a fresh list resolved from
     * cellIds when disabled.
     */
    @Override
    public List<SiteCell> getCells() {
        if (isEnabled()) {
            return cells;
        } else {
            List<SiteCell> cells = new ArrayList<SiteCell>();
            SiteRegistry siteRegistry = Topology
                    .getSite();

            synchronized (cellIds) {
                for (int i = 0; i < cellIds.size(); i++) {
                    int cellId = cellIds.get(i);
                    SiteCell testCell = siteRegistry.findCell(cellId);

                    if (testCell != null) {
                        cells.add(testCell);
                    } else {
                        logger.debug(messages[12] + cellId + messages[11] + this.getId() + messages[10]);
                    }
                }
            }
            return cells;
        }
    }

    /**
     * Allowed only for an enabled configuration; listeners are told after the count changes.
     */
    @Override
    public void updateCount(int count) {
        if (isEnabled()) {
            setCount(count);
            notifyListeners();
        } else {
            throw new UnsupportedOperationException(messages[25]);
        }
    }

    /**
     * Detaches this configuration from every node and cell through removePort, empties both lists
     * and drops the enabled site. The lists are created together, so checking nodes for null
     * covers cells too. No listener is notified here.
     */
    @Override
    public void clearAll() {
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                nodes.get(i).removePort(this);
            }
            nodes.clear();
            for (int i = 0; i < cells.size(); i++) {
                cells.get(i).removePort(this);
            }
            cells.clear();
            site = null;
        }
    }

    /**
     * Changes the value getId returns, since getId reads cellId directly.
     */
    @Override
    public void updateCellId(int cellId) {
        if (isEnabled()) {
            setCellId(cellId);
            notifyListeners();
        } else {
            throw new UnsupportedOperationException(messages[3]);
        }
    }

    @Override
    public int getId() {
        return cellId;
    }

    @Override
    public String toString() {
        return messages[2] + cellId + messages[1] + count + "";
    }

    /**
     * Goes through copy(), so it throws on an enabled configuration.
     */
    @Override
    public Object asObject() {
        return this.copy();
    }

    /**
     * Texts used for element names, labels, log lines and exception messages, filled once by the
     * static block below.
     */
    private static final String[] messages;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Holds exactly 48 entries; the highest index used in this class is 47.
        final String[] decod = new String[48];
        for (int index = 0; index < decod.length; index++) {
            decod[index] = decode(encoded[index]);
        }
        messages = decod;
    }

    // XOR-decodes an obfuscated text with the rotating five-value mask
    private static String decode(String encoded) {
        final int[] dec_mask = {3, 25, 38, 48, 6};
        char[] dec_chars = encoded.toCharArray();
        for (int i = 0; i < dec_chars.length; i++) {
            dec_chars[i] ^= dec_mask[i % 5];
        }
        return new String(dec_chars).intern();
    }

}
