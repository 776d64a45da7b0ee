/*
 * Gives each reply a numeric type, read back through the final getMsgType. One constructor takes
 * the type as given; the other derives it from the DOM, searching the whole owner document rather
 * than the node's own subtree, and leaves -1 when no entry matches. The tests run in a fixed
 * order: entry 10 gives 34, 4 gives 39, 9 gives 40, 3 gives 58, 7 gives 59, 1 gives 105, 5 gives
 * 106, 2 gives 107, 0 gives 108 and 6 gives 27. The static initializer fills tagNames once, before
 * any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Message whose type is chosen by comparing the text of the first element
 * named tagNames[8] against the other entries of tagNames.
 */
public class TestReply extends BaseMessage {

    /**
     * Final, so subclasses cannot change the type; it returns the field set by whichever
     * constructor ran.
     */
    @Override
    public final int getMsgType() {
        return msgType;
    }

    /**
     * Skips all DOM work; any int is accepted, including -1 or a value outside the mapped set.
     */
    public TestReply(int transactionId, int msgType) {
        super(transactionId);
        this.msgType = msgType;
    }

    public TestReply(int transactionId, Node messageNode) throws Exception {
        super(transactionId);
        // when set, matching goes on after a hit and the last hit gives the type
        final boolean keepMatching = MessageFlags.keepMatching;

        // Starts at -1 so that, when keepMatching is set and nothing matches, the type still reads
        // as no match.
        this.msgType = -1;

        // Because it uses the owner document, the search covers the entire document. messageNode
        // must not itself be a Document, whose getOwnerDocument is null under the DOM rules, or
        // the next line throws NullPointerException.
        final Document document = messageNode.getOwnerDocument();
        final NodeList nodeList = document.getElementsByTagName(tagNames[8]);

        // Only the first matching element counts, and its first child must carry a text value:
        // with no such element item(0) is null, and a missing child or a null value also throws
        // NullPointerException out of the constructor.
        String nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        // A compareTo result of 0 means identical text; this first test maps entry 10 to 34.
        if(nodeValue.compareTo(tagNames[10])==0)
        {
            this.msgType = 34;
            if (!keepMatching) {
                return;
            }
        }
        
        // Each test reads the same node again, so nodeValue holds the same text every time; only
        // the entry it is compared with changes.
        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        if(nodeValue.compareTo(tagNames[4])==0)
        {
            this.msgType = 39;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        // Example: text equal to tagNames[9] fails the tests against entries 10 and 4, matches
        // here, sets 40 and returns unless keepMatching is set.
        if(nodeValue.compareTo(tagNames[9])==0)
        {
            this.msgType = 40;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        if(nodeValue.compareTo(tagNames[3])==0)
        {
            this.msgType = 58;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        if(nodeValue.compareTo(tagNames[7])==0)
        {
            this.msgType = 59;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        if(nodeValue.compareTo(tagNames[1])==0)
        {
            this.msgType = 105;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        if(nodeValue.compareTo(tagNames[5])==0)
        {
            this.msgType = 106;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        if(nodeValue.compareTo(tagNames[2])==0)
        {
            this.msgType = 107;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        if(nodeValue.compareTo(tagNames[0])==0)
        {
            this.msgType = 108;
            if (!keepMatching) {
                return;
            }
        }

        nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
        // Last test; with keepMatching set, a hit here replaces any earlier one.
        if(nodeValue.compareTo(tagNames[6])==0)
        {
            this.msgType = 27;
            if (!keepMatching) {
                return;
            }
        }

        // Without keepMatching this point is reached only when no test matched, so msgType is
        // already -1; with keepMatching the last hit is kept.
        if (!keepMatching) {
            this.msgType = -1;
        }
    }

    /**
     * Assigned in several branches, so it cannot be final; -1 means no entry matched.
     */
    private int msgType;

    // Decoded in the static initializer; not referenced elsewhere.

    private static final String firstLiteral;
    private static final String secondLiteral;
    private static final String thirdLiteral;
    private static final String fourthLiteral;
    private static final String fifthLiteral;
    private static final String sixthLiteral;
    private static final String seventhLiteral;
    private static final String eighthLiteral;
    private static final String ninthLiteral;
    private static final String tenthLiteral;
    private static final String eleventhLiteral;

    /**
     * Eleven entries: index 8 names the element to find, and the other ten are the texts compared
     * with its value.
     */
    private static final String[] tagNames;
    static {
        firstLiteral = decode("");
        secondLiteral = decode("");
        thirdLiteral = decode("");
        fourthLiteral = decode("");
        fifthLiteral = decode("");
        sixthLiteral = decode("");
        seventhLiteral = decode("");
        eighthLiteral = decode("");
        ninthLiteral = decode("");
        tenthLiteral = decode("");
        eleventhLiteral = decode("");

        // The local array is completely filled before it is assigned to tagNames.
        String[] decoded = new String[11];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        tagNames = decoded;
    }

    // XORs each character with a key chosen by its position modulo 5
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
}
