/*
 * Builds a message from an XML DOM node and reduces it to one boolean. The constructor scans the
 * node's direct children and clears enabled when a child with the expected name carries the
 * expected trimmed text, and isEnabled reports the result. The strings it compares against are
 * decoded once, at class load, by the static initializer through decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlagSettingMessage extends BaseMessage
{
    private boolean enabled;
    private static final String tagOne;
    private static final String tagTwo;
    /**
     * Indexed by position: element 1 is the child name looked for, element 0 the text that
     * disables.
     */
    private static final String[] lookupStrings;
    
    static {
        final String[] lookupStrings2 = new String[2];
        tagOne = decode("");
        tagTwo = decode("");
        lookupStrings2[0] = decode("");
        lookupStrings2[1] = decode("");
        lookupStrings = lookupStrings2;
    }
    
    // XORs each character with a key cycling through five values.
    private static String decode(final String encoded) {
        final char[] array = encoded.toCharArray();
        int n = 0;
        while (n < array.length) {
            int key;
            // Index n takes key n % 5, so the pattern repeats every five characters; index 7, for
            // example, uses the case 2 key.
            switch (n % 5) {
                case 0: {
                    key = 56;
                    break;
                }
                case 1: {
                    key = 67;
                    break;
                }
                case 2: {
                    key = 98;
                    break;
                }
                case 3: {
                    key = 13;
                    break;
                }
                default: {
                    key = 111;
                    break;
                }
            }
            // XOR is its own inverse, so running decode on its own output gives the input
            // characters back.
            array[n] = (char) (array[n] ^ key);
            ++n;
        }
        return new String(array).intern();
    }
    
    public FlagSettingMessage(final int id, final Node node) throws Exception {
        super(id);
        // Starts enabled and a match only ever turns it off, so one or more matching children give
        // false and a node with none gives true.
        this.enabled = true;
        boolean flagValue = ConfigFlags.flagValue;
        final NodeList childNodes = node.getChildNodes();
        int index = 0;
        // With the flag set, the first child is read before the bounds check.
        boolean checkBounds = !flagValue;
        while (!checkBounds || index < childNodes.getLength()) {
            checkBounds = true;
            if (childNodes.item(index).getNodeName().compareTo(FlagSettingMessage.lookupStrings[1]) == 0
                    && childNodes.item(index).getFirstChild() != null
                    && childNodes.item(index).getFirstChild().getNodeValue().trim().equals(FlagSettingMessage.lookupStrings[0])) {
                this.enabled = false;
            }
            ++index;
        }
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
}
