/*
 * Builds a message from an XML DOM node and turns one child's text into an integer code. The
 * constructor walks the node's direct children and maps the trimmed text of a child with the
 * expected name to 36, 77 or 37. It rejects other non-text children with an
 * InstantiationException, and getConfigValue returns the code. The shared ConfigFlags.flagValue,
 * read once per construction, changes how matches flow into the node type check. The compared
 * strings come from lookupStrings, decoded once at class load.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IntSettingMessage extends BaseMessage
{
    private static final String tagOne;
    private static final String tagTwo;
    private static final String tagThree;
    private static final String tagFour;
    private int configValue;
    /**
     * Index 3 is the child name, indexes 2, 4 and 1 are the texts for 36, 77 and 37, and index 0
     * is the exception message.
     */
    private static final String[] lookupStrings;
    
    static {
        final String[] lookupStrings2 = new String[5];
        tagThree = decode("");
        tagFour = decode("");
        tagOne = decode("");
        tagTwo = decode("");
        lookupStrings2[0] = decode("");
        lookupStrings2[1] = decode("");
        lookupStrings2[2] = decode("");
        lookupStrings2[3] = decode("");
        lookupStrings2[4] = decode("");
        lookupStrings = lookupStrings2;
    }
    
    // XORs each character with a key cycling through five values.
    private static String decode(final String encoded) {
        final char[] array = encoded.toCharArray();
        int n = 0;
        while (n < array.length) {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 7;
                    break;
                }
                case 1: {
                    key = 21;
                    break;
                }
                case 2: {
                    key = 85;
                    break;
                }
                case 3: {
                    key = 23;
                    break;
                }
                default: {
                    key = 93;
                    break;
                }
            }
            array[n] = (char) (array[n] ^ key);
            ++n;
        }
        return new String(array).intern();
    }
    
    public IntSettingMessage(final int id, final Node node) throws Exception {
        super(id);
        // Stays -1 when no child matches; a later matching child overwrites the code set by an
        // earlier one.
        this.configValue = -1;
        boolean flagValue = ConfigFlags.flagValue;
        final NodeList childNodes = node.getChildNodes();
        int index = 0;
        // With the flag set, the first child is read before the bounds check
        // and matched values still go through the node type check.
        boolean checkBounds = !flagValue;
        while (!checkBounds || index < childNodes.getLength()) {
            checkBounds = true;
            check: {
                // A child that fails the name test or has no first child skips the text
                // comparisons and goes to the node type check below.
                if (childNodes.item(index).getNodeName().compareTo(IntSettingMessage.lookupStrings[3]) == 0
                        && childNodes.item(index).getFirstChild() != null) {
                    final String trim = childNodes.item(index).getFirstChild().getNodeValue().trim();
                    if (trim.compareTo(IntSettingMessage.lookupStrings[2]) == 0) {
                        this.configValue = 36;
                        if (!flagValue) {
                            break check;
                        }
                    }
                    if (trim.compareTo(IntSettingMessage.lookupStrings[4]) == 0) {
                        this.configValue = 77;
                        if (!flagValue) {
                            break check;
                        }
                    }
                    // Without the flag, reaching here means neither earlier text matched, so an
                    // unknown text keeps the current value and skips the type check. With the
                    // flag, a text that matched index 2 or 4 but not index 1 also leaves here and
                    // keeps its code.
                    if (trim.compareTo(IntSettingMessage.lookupStrings[1]) != 0) {
                        break check;
                    }
                    this.configValue = 37;
                    if (!flagValue) {
                        break check;
                    }
                }
                // Text nodes, such as whitespace between elements, pass; any other child that did
                // not leave through break check aborts construction.
                if (childNodes.item(index).getNodeType() != Node.TEXT_NODE) {
                    throw new InstantiationException(IntSettingMessage.lookupStrings[0]);
                }
            }
            ++index;
        }
    }
    
    public final int getConfigValue() {
        return this.configValue;
    }
}
