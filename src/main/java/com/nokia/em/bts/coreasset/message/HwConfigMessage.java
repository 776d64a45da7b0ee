/*
 * Builds a hardware-configuration message from an XML DOM node. A static initializer prepares
 * eleven tag names once per class load, and the constructor walks the node's children, matching
 * each child's name against those tags and copying its trimmed text into a ConfigParams object.
 * The result starts with ACTIVE status and is exposed through getHwConfig. Class initialization
 * fills the tag names before any constructor can use them.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigParams;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwConfigMessage extends BaseMessage {
    private ConfigParams hwConfig;
    /**
     * Each index 0 to 10 is read in exactly one branch of the constructor, and the index order
     * there does not follow the order of the setters.
     */
    private static final String[] tagNames;

    // Tag names are stored XOR-encoded and decoded once when the class is loaded.
    static {
        final String[] names = new String[11];
        int nameIndex = 0;
        String encodedName = "";
        // Starts at -1 so the first pass takes the default branch and fills index 0; states 0 to 9
        // then fill indices 1 to 10.
        int state = -1;
        // Each pass decodes one string, stores it and queues the next; the labelled break in state
        // 9 is the only exit.
        decoding: for (;;) {
            final char[] chars = encodedName.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                char key;
                // The key cycles with period five by character position, so position 7 uses the
                // same key as position 2, since 7 % 5 = 2.
                switch (pos % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 22;
                }
                // XOR with the same key is its own inverse, so this reverses the encoding in
                // place.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes each decoded name share the pooled instance of any equal string.
            final String decodedName = new String(chars).intern();
            switch (state) {
            case 0:
                names[nameIndex] = decodedName;
                nameIndex = 2;
                encodedName = "";
                state = 1;
                break;
            case 1:
                names[nameIndex] = decodedName;
                nameIndex = 3;
                encodedName = "";
                state = 2;
                break;
            case 2:
                names[nameIndex] = decodedName;
                nameIndex = 4;
                encodedName = "";
                state = 3;
                break;
            case 3:
                names[nameIndex] = decodedName;
                nameIndex = 5;
                encodedName = "";
                state = 4;
                break;
            case 4:
                names[nameIndex] = decodedName;
                nameIndex = 6;
                encodedName = "";
                state = 5;
                break;
            case 5:
                names[nameIndex] = decodedName;
                nameIndex = 7;
                encodedName = "";
                state = 6;
                break;
            case 6:
                names[nameIndex] = decodedName;
                nameIndex = 8;
                encodedName = "";
                state = 7;
                break;
            case 7:
                names[nameIndex] = decodedName;
                nameIndex = 9;
                encodedName = "";
                state = 8;
                break;
            case 8:
                names[nameIndex] = decodedName;
                nameIndex = 10;
                encodedName = "";
                state = 9;
                break;
            case 9:
                names[nameIndex] = decodedName;
                // Index 10 is the last slot, so the loop ends here instead of queuing another
                // string.
                break decoding;
            default:
                names[nameIndex] = decodedName;
                nameIndex = 1;
                encodedName = "";
                state = 0;
                break;
            }
        }
        // Assigned only after all eleven slots are written, so the final field never refers to a
        // partly filled array.
        tagNames = names;
    }
    
    public HwConfigMessage(int transactionId, Node msgNode) throws Exception {
        // The transaction id goes to BaseMessage; this class keeps only the parsed configuration.
        super(transactionId);
        hwConfig = new ConfigParams();
        // Status is set to ACTIVE whatever the message holds, and no tag below changes it.
        hwConfig.setStatus(ConfigParams.HwStatus.ACTIVE);
        
        // Only direct children are matched; deeper content is reached only through each child's
        // first child.
        NodeList nodes = msgNode.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only the first child supplies the value, so for an element holding text, that text
            // node is used and any later nodes inside the element are ignored.
            Node dataNode = nodes.item(i).getFirstChild();
            // Children with no content, such as empty elements, are skipped and leave the matching
            // field unset.
            if (dataNode != null) {
                // The first matching tag wins and unmatched names are ignored; a repeated tag
                // calls its setter again with the later value.
                if (nodes.item(i).getNodeName().equals(tagNames[5])) 
                	hwConfig.setFieldB(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[4])) 
                	hwConfig.setFieldC(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[1])) 
                	hwConfig.setFieldD(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[6])) 
                	hwConfig.setFieldE(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[8])) 
                	hwConfig.setFieldF(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[2])) 
                	hwConfig.setFieldG(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[0])) 
                	hwConfig.setFieldH(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[3])) 
                	hwConfig.setFieldI(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[10])) 
                	hwConfig.setFieldJ(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[9])) 
                	hwConfig.setFieldK(dataNode.getNodeValue().trim());
                else if (nodes.item(i).getNodeName().equals(tagNames[7])) 
                	hwConfig.setFieldL(dataNode.getNodeValue().trim());
            }
        }
    }
    
    public ConfigParams getHwConfig() {
        // Returns the instance built in the constructor, not a copy, so callers share it.
        return hwConfig;
    }
}
