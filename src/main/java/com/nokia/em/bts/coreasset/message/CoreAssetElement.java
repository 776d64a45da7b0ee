package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CoreAssetElement contains attributes of a core object.
 */
public class CoreAssetElement extends BaseMessage
{
    private String text;
    private int    typeCode;
    private int    subtypeCode;

    /**
     * Constructor.
     * @param pluginId     Identifier passed to the base message.
     * @param text         String representation of this object.
     * @param typeCode     Type code of this object.
     * @param subtypeCode  Subtype code of this object.
     */
    public CoreAssetElement(int pluginId, String text, int typeCode, int subtypeCode)
    {
        super(pluginId);
        this.text                     = text;
        this.typeCode                 = typeCode;
        this.subtypeCode              = subtypeCode;
    }


    /**
     * Create CoreAssetElement from element in XML DOM tree.
     * @param pluginId    Identifier passed to the base message.
     * @param xmlSetting  Element DOM node whose child elements hold the attributes.
     * @throws Exception
     */
    public CoreAssetElement(int pluginId, Node xmlSetting) throws Exception
    {
        super(pluginId);
        
        //It is possible that an object is optional or just single valued, 
        // so first set default values in order to be able to detect
        // if the values are actually set when constructing objects later.
        text = lookupKeys[6];
        typeCode = -1;       
        subtypeCode = -1;

        NodeList attributes = xmlSetting.getChildNodes();
        for (int i = 0, length = attributes.getLength(); i < length; i++) {
            if (attributes.item(i).getNodeName().compareTo(lookupKeys[4]) == 0 && attributes.item(i).getFirstChild() != null) {
                text = attributes.item(i).getFirstChild().getNodeValue().trim();
            }else if (attributes.item(i).getNodeName().compareTo(lookupKeys[8]) == 0 && attributes.item(i).getFirstChild() != null) {
                String type = attributes.item(i).getFirstChild().getNodeValue().trim();
                if (type.compareTo(lookupKeys[3]) == 0){
                    typeCode = TYPE_ROUND;
                }else if (type.compareTo(lookupKeys[5]) == 0){
                    typeCode = TYPE_SQUARE;
                }else if (type.compareTo(lookupKeys[2]) == 0){
                    typeCode = TYPE_TRIANGLE;
                }
            }else if (attributes.item(i).getNodeName().compareTo(lookupKeys[1]) == 0 && attributes.item(i).getFirstChild() != null) {
                String type = attributes.item(i).getFirstChild().getNodeValue().trim();
                if (type.compareTo(lookupKeys[0]) == 0){
                    subtypeCode = SUBTYPE_TRUE;
                }else if (type.compareTo(lookupKeys[7]) == 0){
                    subtypeCode = SUBTYPE_FALSE;
                }
            }
        }
    }

    public final int getSubtypeCode()
    {
        return subtypeCode;
    }

    public final int getTypeCode()
    {
        return typeCode;
    }

    public final String getText()
    {
        return text;
    }

    private static final int TYPE_ROUND         = 72;
    private static final int TYPE_SQUARE        = 73;
    private static final int TYPE_TRIANGLE      = 74;
    private static final int SUBTYPE_TRUE       = 36;
    private static final int SUBTYPE_FALSE      = 37;
    private static final String lookupKey1;
    private static final String lookupKey2;
    private static final String lookupKey3;
    private static final String lookupKey4;
    private static final String lookupKey5;
    private static final String lookupKey6;
    private static final String lookupKey7;
    private static final String lookupKey8;
    private static final String[] lookupKeys;
    
    static {
        lookupKey6 = decode("");
        lookupKey5 = decode("");
        lookupKey4 = decode("");
        lookupKey3 = decode("");
        lookupKey8 = decode("");
        lookupKey1 = decode("");
        lookupKey7 = decode("");
        lookupKey2 = decode("");

        String[] keyStringArray = new String[9];
        keyStringArray[0] = decode("");
        keyStringArray[1] = decode("");
        keyStringArray[2] = decode("");
        keyStringArray[3] = decode("");
        keyStringArray[4] = decode("");
        keyStringArray[5] = decode("");
        keyStringArray[6] = decode("");
        keyStringArray[7] = decode("");
        keyStringArray[8] = decode("");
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
            switch (i % 5) {
                case 0: keyValue = 127; break;
                case 1: keyValue = 79; break;
                case 2: keyValue = 113; break;
                case 3: keyValue = 37; break;
                default: keyValue = 98;
            }
            keyChars[i] = (char) (keyChars[i] ^ keyValue);
        }
        return new String(keyChars).intern();
    }
}
