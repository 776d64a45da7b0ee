/*
 * Builds a setting message from a DOM element by walking the element's direct children and
 * matching each child's node name against entries of lookupKeys, which the static initializer
 * fills through decode when the class loads. A child matching lookupKeys[1] can set the mode, and
 * one matching lookupKeys[2] sets the label; the getters return whatever the parse left.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  CoreAssetSetting represents a setting to be done.
 */
public class CoreAssetSetting extends BaseMessage
{
    /**
     * Stays MODE_MODIFY when no mode child exists or its trimmed text matches neither
     * lookupKeys[0] nor lookupKeys[3].
     */
    private int    mode = MODE_MODIFY;
    /**
     * Stays null when no child named lookupKeys[2] carries text.
     */
    private String label;

    /**
     * Constructor.
     * @param modelId    Identifier passed to the base message.
     * @param xmlElement Element DOM node containing settings data
     * @throws Exception Any exception while parsing
     */
    public CoreAssetSetting(int modelId, Node xmlElement) throws Exception
    {
        super(modelId);

        NodeList attributes = xmlElement.getChildNodes();
        for (int i = 0, length = attributes.getLength(); i < length; i++) {
            Node item = attributes.item(i);
            // Skips children whose first child has a null node value, such as an element, so the
            // trim calls below never see null.
            if( item.hasChildNodes() &&
                item.getFirstChild() != null &&
                item.getFirstChild().getNodeValue() != null )
            {
                // Children are read in document order, so with two mode children the later
                // matching one decides the final mode.
                if(item.getNodeName().equals(lookupKeys[1])){
                    String value = item.getFirstChild().getNodeValue().trim();
                    if(value.equals(lookupKeys[0])){
                        mode = MODE_ADD;
                    }else if(value.equals(lookupKeys[3])){
                        mode = MODE_DELETE;
                    }
                }
                else if(item.getNodeName().equals(lookupKeys[2])){
                    label = item.getFirstChild().getNodeValue().trim();
                }
            }
        }
    }

    public int getMode()
    {
        return mode;
    }

    public String getLabel()
    {
        return label;
    }

    private static final int    MODE_ADD       = 36;
    private static final int    MODE_DELETE    = 37;
    private static final int    MODE_MODIFY    = 28;
    private static final String lookupKey1;
    private static final String lookupKey2;
    private static final String lookupKey3;
    private static final String lookupKey4;
    private static final String[] lookupKeys;
    static {
        lookupKey1 = decode("");
        lookupKey2 = decode("");
        lookupKey4 = decode("");
        lookupKey3 = decode("");

        String[] keyStringArray = new String[4];
        keyStringArray[0] = decode("");
        keyStringArray[1] = decode("");
        keyStringArray[2] = decode("");
        keyStringArray[3] = decode("");
        lookupKeys = keyStringArray;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each char with a repeating five-value mask.
     */
    private static String decode(String encoded)
    {
        char[] keyChars = encoded.toCharArray();
        for (int i = 0; i < keyChars.length; i++) {
            int keyValue;
            // The mask repeats every five chars; for example index 7 gives 7 % 5 = 2, so it is
            // XORed with 97. XOR with the same mask twice returns the input.
            switch (i % 5) {
                case 0: keyValue = 91; break;
                case 1: keyValue = 63; break;
                case 2: keyValue = 97; break;
                case 3: keyValue = 81; break;
                default: keyValue = 42;
            }
            keyChars[i] = (char) (keyChars[i] ^ keyValue);
        }
        return new String(keyChars).intern();
    }
}
