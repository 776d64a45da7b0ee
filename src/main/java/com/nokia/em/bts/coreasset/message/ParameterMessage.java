/*
 * Builds a parameter set from values passed in directly or by walking the children of an XML node,
 * matching element names against the static lookupStrings table that decode fills at class load.
 * Node parsing handles three kinds of child: an active element that can end parsing early, and two
 * groups whose children are parsed one at a time, with each failure logged and skipped. Every
 * number starts at -1 and every boolean at false, so a value that is absent, or unparsable within
 * a group, keeps that default. The shared switch AssetFlags.toggle changes how far parsing goes.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class ParameterMessage.
 */
public class ParameterMessage extends BaseMessage {

    /**
     * The Constructor.
     *
     * @param rid the rid
     * @param threshold the threshold
     * @param ratio the ratio
     * @param enabled the enabled
     * @param active the active
     * @param startTime the start time
     * @param endTime the end time
     * @param interval the interval
     * @param delay the delay
     * @param timeout the timeout
     */
    public ParameterMessage(final int rid, final float threshold, final float ratio, final boolean enabled,
            final boolean active, final long startTime, final long endTime, final long interval, final long delay,
            final long timeout) {

        // Field initializers run right after this call and before the body, so the given values
        // replace the -1 and false defaults rather than being replaced by them.
        super(rid);

        // setting params
        this.threshold = threshold;
        // Only these nine values are set here; locked, weight, count, index and the rest keep
        // their defaults.
        this.ratio = ratio;
        this.enabled = enabled;
        this.active = active;
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = interval;
        this.delay = delay;
        this.timeout = timeout;

        // When the shared switch is on, building a message sets the static
        // CoreAssetFactory.recordingEnabled to true. Nothing here sets it back to false, so the
        // effect outlasts this message.
        if (AssetFlags.toggle) {
            CoreAssetFactory.recordingEnabled = true;
        }
    }

    /**
     * Instantiates a new parameter message.
     *
     * @param rid the rid
     * @param item the item
     * @throws Exception the exception
     */
    public ParameterMessage(final int rid, final Node item) throws Exception {
        super(rid);

        // The switch is read once into a local, so a change to AssetFlags.toggle during parsing
        // does not move the early return below, whereas parseNode reads the static field on every
        // call.
        final boolean toggle = AssetFlags.toggle;
        final NodeList children = item.getChildNodes();
        // Declared outside the loops so each catch block can log the name of the child that was
        // being parsed when it failed.
        String childNodeName = "";

        // Children are visited once in document order, so when a name repeats, the later element
        // overwrites the earlier value.
        for (int i = 0; i < children.getLength(); i++) {

            final Node node = children.item(i);
            // Either of two names marks the active element. Boolean.valueOf gives true only for
            // the text true in any case. This branch has no try, so an element without child text
            // throws out of the constructor.
            if (node.getNodeName().equals(lookupStrings[11]) || node.getNodeName().equals(lookupStrings[17])) {
                active = Boolean.valueOf(node.getFirstChild().getNodeValue().trim()).booleanValue();
                // parsing stops at an inactive entry
                if (!isActive() && !toggle) {
                    // Returning leaves every child after this one unread. For children [group,
                    // inactive active element, second group], the first group is read and the
                    // second is skipped; with toggle on, the loop goes on instead.
                    return;
                }
            } else if (node.getNodeName().equals(lookupStrings[0])) {
                // Each child of the group is parsed inside its own try, so one bad value is logged
                // and skipped while its siblings are still read.
                final NodeList nodeChildren = node.getChildNodes();
                for (int j = 0; j < nodeChildren.getLength(); j++) {
                    try {
                        final Node childNode = nodeChildren.item(j);
                        childNodeName = childNode.getNodeName();

                        // parseNode runs first on every child in both groups, so threshold, start
                        // time and end time elements are picked up whichever group holds them.
                        parseNode(childNode, childNodeName);

                        if (childNodeName.equals(lookupStrings[16])) {
                            enabled =
                                    Boolean.valueOf(childNode.getFirstChild().getNodeValue().trim())
                                            .booleanValue();
                        } else if (childNodeName.equals(lookupStrings[4])) {
                            // Float.parseFloat and Long.parseLong throw NumberFormatException on
                            // bad text, and a child with no text throws NullPointerException. Both
                            // land in the catch, and the field keeps its previous value.
                            ratio = Float.parseFloat(childNode.getFirstChild().getNodeValue().trim());
                        } else if (childNodeName.equals(lookupStrings[14])) {
                            interval = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                        } else if (childNodeName.equals(lookupStrings[5])) {
                            delay = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                        } else if (childNodeName.equals(lookupStrings[12])) {
                            timeout = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                        }
                    } catch (final Exception e) {
                        // logger is created per instance from getClass(), so a subclass logs under
                        // its own class name. The exception is logged and not rethrown, so parsing
                        // continues with the next child.
                        logger.error(lookupStrings[10] + childNodeName + lookupStrings[9] + e.getMessage()
                                + lookupStrings[1]);
                    }
                }
            } else if (node.getNodeName().equals(lookupStrings[13])) {
                // The second group is parsed the same way, each child in its own try with its own
                // log text, and it fills locked, weight, count and index.
                final NodeList nodes = node.getChildNodes();
                for (int k = 0; k < nodes.getLength(); k++) {
                    try {
                        final Node childNode = nodes.item(k);
                        childNodeName = childNode.getNodeName();
                        parseNode(childNode, childNodeName);
                        if (childNodeName.equals(lookupStrings[15])) {
                            locked = Boolean.valueOf(childNode.getFirstChild().getNodeValue().trim()).booleanValue();
                        } else if (childNodeName.equals(lookupStrings[2])) {
                            weight = Float.parseFloat(childNode.getFirstChild().getNodeValue().trim());
                        } else if (childNodeName.equals(lookupStrings[8])) {
                            // Integer.parseInt rejects values outside the int range; text such as
                            // 3000000000 throws, is caught below, and leaves count at -1 if no
                            // earlier element set it.
                            count = Integer.parseInt(childNode.getFirstChild().getNodeValue().trim());
                        } else if (childNodeName.equals(lookupStrings[7])) {
                            index = Integer.parseInt(childNode.getFirstChild().getNodeValue().trim());
                        }
                    } catch (final Exception e) {
                        logger.error(lookupStrings[3] + childNodeName + lookupStrings[6] + e.getMessage()
                                + lookupStrings[18]);
                    }
                }
            }
        }
    }

    /**
     * Gets the threshold.
     *
     * @return the threshold
     */
    public float getThreshold() {
        // Stays -1.0 unless the first constructor set it or parseNode read a threshold element.
        return threshold;
    }

    /**
     * Gets the ratio.
     *
     * @return the ratio
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Checks if is active.
     *
     * @return true, if is active
     */
    public boolean isActive() {
        // For a node-built message, false may mean parsing stopped at the active element, leaving
        // the fields after it at their defaults.
        return active;
    }

    /**
     * Gets the start time.
     *
     * @return the start time
     */
    public long getStartTime() {
        // Set by parseNode, so a start time element is found in either child group.
        return startTime;
    }

    /**
     * Gets the end time.
     *
     * @return the end time
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Gets the interval.
     *
     * @return the interval
     */
    public long getInterval() {
        return interval;
    }

    /**
     * Gets the delay.
     *
     * @return the delay
     */
    public long getDelay() {
        return delay;
    }

    /**
     * Gets the timeout.
     *
     * @return the timeout
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Checks if is locked.
     *
     * @return true, if is locked
     */
    public boolean isLocked() {
        // Only the node constructor assigns this, from the second group; the first constructor
        // leaves it false.
        return locked;
    }

    /**
     * Gets the weight.
     *
     * @return the weight
     */
    public float getWeight() {
        return weight;
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * Gets the index.
     *
     * @return the index
     */
    public int getIndex() {
        // Like count and weight, this comes only from the second group and is -1 otherwise.
        return index;
    }

    /**
     * Gets the gain.
     *
     * @return the gain
     */
    public float getGain() {
        return gain;
    }

    /**
     * Checks if is reset.
     *
     * @return true, if is reset
     */
    public boolean isReset() {
        return reset;
    }

    /**
     * Gets the offset.
     *
     * @return the offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Gets the limit.
     *
     * @return the limit
     */
    public long getLimit() {
        return limit;
    }

    /**
     * Gets the scale.
     *
     * @return the scale
     */
    public float getScale() {
        return scale;
    }

    /**
     * Gets the max size.
     *
     * @return the max size
     */
    public long getMaxSize() {
        return maxSize;
    }

    /**
     * Gets the min size.
     *
     * @return the min size
     */
    public long getMinSize() {
        return minSize;
    }

    /**
     * Parses the node.
     *
     * @param item the item
     * @param nodeName the node name
     */
    private void parseNode(final Node item, final String nodeName) {
        // With toggle off, a matching name returns right after its value is parsed; with toggle
        // on, the later checks still run, so a name matching several entries would set several
        // fields.
        if (nodeName.equals(lookupStrings[19])) {
            // Parse failures and a missing child are not caught here; they go to the caller's try,
            // which logs them and moves on to the next child.
            threshold = Float.parseFloat(item.getFirstChild().getNodeValue().trim());
            if (!AssetFlags.toggle) {
                return;
            }
        }
        if (nodeName.equals(lookupStrings[20])) {
            startTime = Long.parseLong(item.getFirstChild().getNodeValue().trim());
            if (!AssetFlags.toggle) {
                return;
            }
        }
        // Index 21 is the last entry of the 22-entry table, and no early return is needed after
        // this final check.
        if (nodeName.equals(lookupStrings[21])) {
            endTime = Long.parseLong(item.getFirstChild().getNodeValue().trim());
        }
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        // Works on a copy of the characters and changes each one in place before building the new
        // string.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // i % 5 selects the mask: positions 0, 5 and 10 share the first one, positions 1, 6
            // and 11 the next, and so on around the five cases.
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 102;
                    break;
            }
            // Every mask is below 128, so only the low seven bits of a character can change. XOR
            // is its own inverse, so running the routine twice restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /** The Constant keyAlpha. */
    private static final String keyAlpha = decode("");

    /** The Constant keyBeta. */
    private static final String keyBeta = decode("");

    /** The Constant keyGamma. */
    private static final String keyGamma = decode("");

    /** The Constant keyDelta. */
    private static final String keyDelta = decode("");

    /** The Constant keyEpsilon. */
    private static final String keyEpsilon = decode("");

    /** The Constant keyZeta. */
    private static final String keyZeta = decode("");

    /** The Constant keyEta. */
    private static final String keyEta = decode("");

    /** The Constant keyTheta. */
    private static final String keyTheta = decode("");

    /** The Constant keyIota. */
    private static final String keyIota = decode("");

    /** The Constant keyKappa. */
    private static final String keyKappa = decode("");

    /** The Constant keyLambda. */
    private static final String keyLambda = decode("");

    /** The Constant keyMu. */
    private static final String keyMu = decode("");

    /** The Constant keyNu. */
    private static final String keyNu = decode("");

    /** The Constant keyXi. */
    private static final String keyXi = decode("");

    /** The Constant keyOmicron. */
    private static final String keyOmicron = decode("");

    /** The Constant keyPi. */
    private static final String keyPi = decode("");

    /** The logger. */
    private Logger logger = Logger.getLogger(getClass());
    /**
     * The threshold.
     */
    private float threshold = -1.0F;

    /**
     * The ratio.
     */
    private float ratio = -1.0F;

    /**
     * The enabled.
     */
    private boolean enabled;

    /**
     * The active.
     */
    private boolean active;

    /**
     * The start time.
     */
    private long startTime = -1L;

    /**
     * The end time.
     */
    private long endTime = -1L;

    /**
     * The interval.
     */
    private long interval = -1L;

    /**
     * The delay.
     */
    private long delay = -1L;

    /**
     * The timeout.
     */
    private long timeout = -1L;

    /**
     * The weight.
     */
    private float weight = -1.0F;

    /**
     * The locked.
     */
    private boolean locked;

    /**
     * The count.
     */
    private int count = -1;

    /**
     * The index.
     */
    private int index = -1;

    /**
     * The gain.
     */
    private float gain = -1.0F;

    /**
     * The reset.
     */
    private boolean reset;

    /**
     * The offset.
     */
    private long offset = -1L;

    /**
     * The limit.
     */
    private long limit = -1L;

    /**
     * The scale.
     */
    private float scale = -1.0F;

    /**
     * The max size.
     */
    private long maxSize = -1L;

    /**
     * The min size.
     */
    private long minSize = -1L;

    /** The lookup strings. */
    private static final String[] lookupStrings = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };
}
