/*
 * Builds a message holding one integer status code, either passed in directly or derived from an
 * XML document. The DOM constructor takes the first element named tagNames[2] in the node's owner
 * document and compares its trimmed first-child text against tagNames[3], tagNames[4], tagNames[0]
 * and tagNames[1], in that order. The static initializer fills tagNames through decode before any
 * constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetStatusCodeMessage extends BaseMessage {
    private int statusCode;
    private static final String tagNames[];
    private static final String tagNameOne;
    private static final String tagNameTwo;
    private static final String tagNameThree;
    private static final String tagNameFour;
    private static final String tagNameFive;

    public AssetStatusCodeMessage(int msgType, Node node) throws Exception
    {
        super(msgType);
        // When false, the constructor returns at the first matching comparison; when true, each
        // later match overwrites statusCode, so the last match wins.
        boolean continueMatching = MessageConfig.continueMatching;
        // Stays -1 if the element exists but its text equals none of the four strings.
        statusCode = -1;
        // Searches the whole owner document, not only the subtree under node, and only item(0) is
        // examined.
        NodeList nodeList = node.getOwnerDocument().getElementsByTagName(tagNames[2]);
        if(nodeList.getLength() == 0)
        {
            // A missing element gives code 34 without any text comparison.
            statusCode = 34;
            return;
        }
        if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3]) == 0)
        {
            statusCode = 29;
            if(!continueMatching)
                return;
        }
        if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0)
        {
            statusCode = 30;
            if(!continueMatching)
                return;
        }
        if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[0]) == 0)
        {
            statusCode = 31;
            if(!continueMatching)
                return;
        }
        // No early return is needed here because this is the final comparison.
        if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0)
            statusCode = 50;
    }

    public AssetStatusCodeMessage(int msgType, int statusCode)
    {
        super(msgType);
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    // Strings are stored XOR-masked with a rolling five-value key.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            // The key repeats by position i % 5, so characters 0, 5, 10 use 116 and characters 1,
            // 6, 11 use 2; XOR undoes itself, so applying the same key twice restores the input.
            switch(i % 5)
            {
            case 0:
                key = 116;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 82;
                break;
            default:
                key = 108;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        // intern yields the pooled instance for equal contents.
        return new String(ac).intern();
    }

    static 
    {
        tagNameOne = decode("");
        tagNameFour = decode("");
        tagNameTwo = decode("");
        tagNameThree = decode("");
        tagNameFive = decode("");
        String as[] = new String[5];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        // The array is published to the static field only after all five entries are set.
        tagNames = as;
    }
}
