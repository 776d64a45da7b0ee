/*
 * Turns a DOM node into a message with a validity flag and a numeric result code. The constructor
 * scans the node's direct children for one named tagNames[5], trims its text, and compares it with
 * five other tagNames entries to pick a code. Callers read the outcome through isValid and
 * getResultCode. The static initializer fills every label and tag name through decode before any
 * instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetXmlMessage extends com.nokia.em.bts.rp.master.message.BaseMessage {

  /**
   * Starts true and turns false once a matching child with content is found, even when its text
   * matches none of the five values.
   */
  private boolean isValid = true;
  /**
   * Stays -1 unless the text matches a known value; a later matching child overwrites an earlier
   * one's code.
   */
  private int resultCode = -1;

  private static final String firstLabel;

  private static final String secondLabel;

  private static final String thirdLabel;

  private static final String fourthLabel;

  private static final String fifthLabel;

  private static final String sixthLabel;

  private static final String tagNames[];
  
  // Looks for the child element named by tagNames[5] and maps its text to a result code.
  public CoreAssetXmlMessage(int messageType, Node xmlMsg) throws java.lang.Exception {
    super(messageType);

    NodeList childNodes = xmlMsg.getChildNodes();
    int param = 0;
    while (param < childNodes.getLength()) {
      // compareTo returns 0 only for identical strings, so the name match is exact and
      // case-sensitive.
      if (childNodes.item(param).getNodeName().compareTo(tagNames[5]) == 0) {

        if (childNodes.item(param).getFirstChild() != null) {
          isValid = false;
          // Only the first child's value is read; per DOM, getNodeValue is null for an element
          // node, so trim then throws out of the constructor.
          String nodeValue = (childNodes.item(param).getFirstChild().getNodeValue()).trim();

          // Values are checked in the order tagNames[1], [4], [0], [3], [2], giving 27, 28, 29, 30
          // and 31.
          if (nodeValue.compareTo(tagNames[1]) == 0) { 
            resultCode = 27;
          } else if (nodeValue.compareTo(tagNames[4]) == 0) { 
            resultCode = 28;
          } else if (nodeValue.compareTo(tagNames[0]) == 0) {
            resultCode = 29;
          } else if (nodeValue.compareTo(tagNames[3]) == 0) {
            resultCode = 30;
          } else if (nodeValue.compareTo(tagNames[2]) == 0) {
            resultCode = 31;
          }
        }
      }
      param++; 
    }
  }
  
  public boolean isValid() {
    return isValid;
  }

  public int getResultCode() {
    return resultCode;
  }

  static {
    fourthLabel = decode("");
    fifthLabel = decode("");
    secondLabel = decode("");
    sixthLabel = decode("");
    thirdLabel = decode("");
    firstLabel = decode("");

    String[] names = new String[6];
    names[0] = decode("");
    names[1] = decode("");
    names[2] = decode("");
    names[3] = decode("");
    names[4] = decode("");
    names[5] = decode("");
    // The field is set only after all six entries are filled.
    tagNames = names;
  }

  // Undoes the XOR masking of a string constant; the mask cycles through five values by position.
  private static String decode(String masked) {
    char[] processedCharArray = masked.toCharArray();
    int charArrayIndex = 0;
    while (charArrayIndex < processedCharArray.length) {
      int mask;
      // Example: index 7 gives 7 % 5 = 2, so mask 8, and index 5 starts the cycle again with 15.
      switch (charArrayIndex % 5) {
        case 0:
          mask = 15;
          break;
        case 1:
          mask = 47;
          break;
        case 2:
          mask = 8;
          break;
        case 3:
          mask = 61;
          break;
        default:
          mask = 116;
          break;
      }
      processedCharArray[charArrayIndex] = (char) (processedCharArray[charArrayIndex] ^ mask);
      charArrayIndex++;
    }
    // intern makes equal decoded results share one String instance.
    return new String(processedCharArray).intern();
  }
}
