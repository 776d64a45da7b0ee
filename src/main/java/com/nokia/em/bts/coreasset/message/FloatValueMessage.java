/*
 * Reads a single float from the children of a DOM node, defaulting to 0. Children that have
 * content and whose name matches table entry 1, ignoring case, have their trimmed text parsed. A
 * parse failure is logged under table entry 0 and leaves the previous value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage extends BaseMessage {
    private float value;

    /**
     * Constructor
     *
     * @throws Exception
     */
    public FloatValueMessage(int source, Node element) throws Exception {
        super(source);

        // Stays 0 when no child matches. When several match, the last successful parse wins.
        value = 0;

        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            // This check ensures getFirstChild below is non-null.
            if (node.hasChildNodes()) {
                if (node.getNodeName().equalsIgnoreCase(decodedStrings[1])) {
                    parseValue(node.getFirstChild().getNodeValue().trim());
                }
            }
        }
    }

    /**
     * Method for getting the value
     */
    public final float getValue() {
        return value;
    }

    /**
     * Method to parse float value
     */
    private void parseValue(String valueString) {
        try {
            // For example, "3.5" gives 3.5f, while text such as "abc" throws
            // NumberFormatException, which is caught below.
            value = Float.parseFloat(valueString);
        } catch (Exception ex) {
            // The failing text is appended to the log message so the bad input can be seen.
            Logger.getLogger(this.getClass()).error(decodedStrings[0] + valueString, ex);
        }
    }

    private static final String floatValueTag;
    // Decoded log message prefix and XML tag name
    private static final String[] decodedStrings;

    static {
        floatValueTag = decode("");

        // Entry 0 is the log message prefix and entry 1 is the value element's name.
        String[] tempArray = new String[2];
        tempArray[0] = decode("");
        tempArray[1] = decode("");
        decodedStrings = tempArray;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5.
     */
    private static String decode(String encoded) {
        // The same cycling XOR scheme as FileAssetMessage, but with a different key set of 0x6A,
        // 0x4C, 0x3A, 0x34 and 0x7A.
        char[] tempStr = encoded.toCharArray();
        for (int k = 0; k < tempStr.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 0x6A;
                    break;
                case 1:
                    key = 0x4C;
                    break;
                case 2:
                    key = 0x3A;
                    break;
                case 3:
                    key = 0x34;
                    break;
                default:
                    key = 0x7A;
                    break;
            }
            tempStr[k] = (char) (tempStr[k] ^ key);
        }
        return new String(tempStr).intern();
    }
}
