/*
 * Builds a licence message from a DOM node. The constructor first stores the node's serialized XML
 * as the message content. It then walks the node's children, taking a licence type code from one
 * kind of child and turning each entry child into a LicenceEntry whose details and record are
 * filled by parseDetails and parseRecord. parseRecord maps category and status text to small
 * integer codes through parseCategory and parseStatus. Element names, expected values, log texts
 * and the date pattern all come from the strings table built once in the static initializer by
 * decode; licence type and entries are set only during construction.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceRecord;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenceMessage extends BaseMessage {

   /**
    * Shared by all instances and built from strings[38] in the static block, so it exists before
    * any constructor runs; parseDetails hands it only the first 14 characters of each date value.
    */
   private static final SimpleDateFormat dateFormat;
   /**
    * Stays -1 unless a type child carries one of the four recognised values, which set it to 36,
    * 77, 78 or 83; a later type child overwrites an earlier one.
    */
   private int licenceType;
   /**
    * Hold ArrayList of licence entries
    */
   private List licences;
   private static final String decoded65;
   private static final String decoded40;
   private static final String decoded38;
   private static final String decoded62;
   private static final String decoded39;
   private static final String decoded55;
   private static final String decoded46;
   private static final String decoded45;
   private static final String decoded59;
   private static final String decoded58;
   private static final String decoded60;
   private static final String decoded49;
   private static final String decoded50;
   private static final String decoded52;
   private static final String decoded44;
   private static final String decoded63;
   private static final String decoded47;
   private static final String decoded64;
   private static final String decoded48;
   private static final String decoded43;
   private static final String decoded61;
   private static final String decoded51;
   private static final String decoded53;
   private static final String decoded54;
   private static final String decoded56;
   private static final String decoded42;
   private static final String decoded41;
   private static final String decoded57;
   private Logger log = Logger.getLogger(getClass());
   /**
    * Lookup table read by every parsing method by index 0 to 38: element names, expected values,
    * log message parts and, at index 38, the date pattern.
    */
   private static final String[] strings;

   static {
      // Sized 39 so that index 38 can hold the date pattern read on the last line of this block.
      String[] decodedStrings = new String[39];
      decoded38 = decode("");
      decoded39 = decode("");
      decoded40 = decode("");
      decoded41 = decode("");
      decoded42 = decode("");
      decoded43 = decode("");
      decoded44 = decode("");
      decoded45 = decode("");
      decoded46 = decode("");
      decoded47 = decode("");
      decoded48 = decode("");
      decoded49 = decode("");
      decoded50 = decode("");
      decoded51 = decode("");
      decoded52 = decode("");
      decoded53 = decode("");
      decoded54 = decode("");
      decoded55 = decode("");
      decoded56 = decode("");
      decoded57 = decode("");
      decoded58 = decode("");
      decoded59 = decode("");
      decoded60 = decode("");
      decoded61 = decode("");
      decoded62 = decode("");
      decoded63 = decode("");
      decoded64 = decode("");
      decoded65 = decode("");
      decodedStrings[0] = decode("");
      decodedStrings[1] = decode("");
      decodedStrings[2] = decode("");
      decodedStrings[3] = decode("");
      decodedStrings[4] = decode("");
      decodedStrings[5] = decode("");
      decodedStrings[6] = decode("");
      decodedStrings[7] = decode("");
      decodedStrings[8] = decode("");
      decodedStrings[9] = decode("");
      decodedStrings[10] = decode("");
      decodedStrings[11] = decode("");
      decodedStrings[12] = decode("");
      decodedStrings[13] = decode("");
      decodedStrings[14] = decode("");
      decodedStrings[15] = decode("");
      decodedStrings[16] = decode("");
      decodedStrings[17] = decode("");
      decodedStrings[18] = decode("");
      decodedStrings[19] = decode("");
      decodedStrings[20] = decode("");
      decodedStrings[21] = decode("");
      decodedStrings[22] = decode("");
      decodedStrings[23] = decode("");
      decodedStrings[24] = decode("");
      decodedStrings[25] = decode("");
      decodedStrings[26] = decode("");
      decodedStrings[27] = decode("");
      decodedStrings[28] = decode("");
      decodedStrings[29] = decode("");
      decodedStrings[30] = decode("");
      decodedStrings[31] = decode("");
      decodedStrings[32] = decode("");
      decodedStrings[33] = decode("");
      decodedStrings[34] = decode("");
      decodedStrings[35] = decode("");
      decodedStrings[36] = decode("");
      decodedStrings[37] = decode("");
      decodedStrings[38] = decode("");
      strings = decodedStrings;
      // The pattern is read from the table, so this line must stay after strings is assigned.
      dateFormat = new SimpleDateFormat(strings[38]);
   }

   /**
    * Reverses the XOR encoding of the constant strings.
    */
   private static String decode(String encoded) {
      // Works on a copy of the characters; each one is XORed with a key chosen by its position
      // modulo 5, cycling through 42, 121, 62, 74 and 106, so position 7 uses 7 % 5 = 2 and key
      // 62. Because XOR undoes itself, running the same cycle over the output restores the input.
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;

      while (index < length) {
         int key;
         switch (index % 5) {
         case 0:
            key = 42;
            break;
         case 1:
            key = 121;
            break;
         case 2:
            key = 62;
            break;
         case 3:
            key = 74;
            break;
         default:
            key = 106;
         }

         chars[index] = (char) (chars[index] ^ key);
         ++index;
      }

      // intern returns the pooled instance, so equal table entries share one String object.
      return new String(chars).intern();
   }

   /**
    * <code>LicenceMessage</code> constructor.
    * </p>
    * @param messageType - message type, passed to the base message.
    * @param licenceNode - licences node.
    * @throws Exception - thrown when a child node can't be read or an unexpected child node is found.
    */
   public LicenceMessage(int messageType, Node licenceNode) throws Exception {
      super(messageType);
      // Read once per call; when clear, the first matching branch ends the handling of a child,
      // and when set, the later name tests still run after a match.
      boolean flag = AssetFlags.flag;
      // The raw XML is stored before any child is parsed, so it also holds children that this
      // constructor skips.
      setContent(FileUtils.serialize(licenceNode));
      licences = new ArrayList();
      licenceType = -1;
      NodeList licenceChilds = licenceNode.getChildNodes();
      int nodeCount = 0;
      // with the flag set, the first child is read before the bounds check
      boolean checkBounds = !flag;

      while (!checkBounds || nodeCount < licenceChilds.getLength()) {
         checkBounds = true;

         nextNode: {
            // A type child with text content sets licenceType from its trimmed value, and a value
            // outside the four known ones leaves the type unchanged without error. A type child
            // with no first child falls through to the entry-name and node-type checks below.
            if (licenceChilds.item(nodeCount).getNodeName().compareTo(strings[5]) == 0) {
               String nodeValue;
               if (licenceChilds.item(nodeCount).getFirstChild() != null) {
                  nodeValue = licenceChilds.item(nodeCount).getFirstChild().getNodeValue().trim();

                  if (nodeValue.compareTo(strings[7]) == 0) {
                     licenceType = 36;
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeValue.compareTo(strings[4]) == 0) {
                     licenceType = 77;
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeValue.compareTo(strings[6]) == 0) {
                     licenceType = 78;
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeValue.compareTo(strings[1]) != 0) {
                     break nextNode;
                  }
                  licenceType = 83;
                  if (!flag) {
                     break nextNode;
                  }
               }
            }

            if (licenceChilds.item(nodeCount).getNodeName().compareTo(strings[3]) == 0) {
               // One LicenceEntry per entry child; it is added to licences only after all of that
               // child's children are scanned, so an entry with neither details nor record still
               // appears, with nothing set on it.
               LicenceEntry lictEntry = new LicenceEntry();
               NodeList licenceEntryNodeList = licenceChilds.item(nodeCount).getChildNodes();
               int count = 0;
               boolean checkCount = !flag;

               while (true) {
                  if (checkCount && count >= licenceEntryNodeList.getLength()) {
                     this.licences.add(lictEntry);
                     break;
                  }
                  checkCount = true;

                  Node n = licenceEntryNodeList.item(count);
                  entryChild: {
                     // A details child is parsed by parseDetails and a record child by
                     // parseRecord; other children, such as whitespace text, pass without error. A
                     // second details or record child replaces the result of the first.
                     if (n.getNodeName().compareTo(strings[2]) == 0) {
                        LicenceDetails details = this.parseDetails(n.getChildNodes());
                        lictEntry.setDetails(details);
                        if (!flag) {
                           break entryChild;
                        }
                     }

                     if (n.getNodeName().compareTo(strings[8]) == 0) {
                        LicenceRecord record = this.parseRecord(n.getChildNodes());
                        lictEntry.setRecord(record);
                     }
                  }

                  ++count;
               }

               if (!flag) {
                  break nextNode;
               }
            }

            // Type 3 is the DOM text node type, so whitespace between elements is tolerated, while
            // any other unmatched node throws InstantiationException with strings[0] and aborts
            // construction.
            if (licenceChilds.item(nodeCount).getNodeType() != 3) {
               throw new InstantiationException(strings[0]);
            }
         }

         ++nodeCount;
      }

   }

   /**
    * Returns type of licence.
    * </p>
    * @return integer value which specify what type of licence this message contain.
    */
   public final int getLicenceType() {
      return this.licenceType;
   }

   /**
    * Return all detected licences.
    * </p>
    * @return array of licence.
    */
   public final LicenceEntry[] getLicences() {
      // Copies the list into a new array on each call, in document order; with no entry children
      // the array is empty, not null.
      return (LicenceEntry[]) this.licences.toArray(new LicenceEntry[0]);
   }

   /**
    * Returns the licences node as the BTS sent it.
    * </p>
    * @return the XML text of the licences node.
    */
   public final String getRawLicenceData() {
      // The content was set from the serialized node at the start of the constructor, before any
      // parsing.
      return getContent();
   }

   /**
    * Fills a LicenceDetails from the children of a details element. Each child is handled inside
    * its own try, so a bad value is logged and leaves only that field unset, and parsing goes on
    * with the next child. Children with no first child, such as empty elements, are skipped.
    */
   private LicenceDetails parseDetails(NodeList detailChilds) {
      boolean flag = AssetFlags.flag;
      LicenceDetails details = new LicenceDetails();
      int i = 0;
      boolean checkBounds = !flag;

      while (!checkBounds || i < detailChilds.getLength()) {
         checkBounds = true;

         nextNode: {
            try {
               Node n = detailChilds.item(i);
               if (n.getFirstChild() == null) {
                  break nextNode;
               }

               if (n.getNodeName().compareTo(strings[28]) == 0) {
                  details.setName(n.getFirstChild().getNodeValue().trim());
                  if (!flag) {
                     break nextNode;
                  }
               }

               if (n.getNodeName().compareTo(strings[32]) == 0) {
                  String entryIdStr = n.getFirstChild().getNodeValue().trim();
                  // Only the first 14 characters reach the date format, so trailing characters are
                  // ignored. A value shorter than 14 makes substring throw
                  // StringIndexOutOfBoundsException, which the generic handler below logs with
                  // strings[27].
                  details.setCreationDate(dateFormat.parse(entryIdStr.substring(0, 14)));
                  if (!flag) {
                     break nextNode;
                  }
               }

               if (n.getNodeName().compareTo(strings[34]) == 0) {
                  String entryIdStr = n.getFirstChild().getNodeValue().trim();
                  details.setStartDate(dateFormat.parse(entryIdStr.substring(0, 14)));
                  if (!flag) {
                     break nextNode;
                  }
               }

               if (n.getNodeName().compareTo(strings[29]) == 0) {
                  // Unlike the creation and start dates, the end date checks for null text before
                  // trimming, so a first child with no value leaves the end date unset without
                  // logging.
                  String entryIdStr = n.getFirstChild().getNodeValue();
                  if (entryIdStr == null) {
                     break nextNode;
                  }
                  entryIdStr = entryIdStr.trim();
                  details.setEndDate(dateFormat.parse(entryIdStr.substring(0, 14)));
                  if (!flag) {
                     break nextNode;
                  }
               }

               if (n.getNodeName().compareTo(strings[33]) == 0) {
                  // Parsed as an int and then widened, so a number above 2147483647 throws
                  // NumberFormatException and is logged, even though the setter takes a long.
                  details.setLicenceNumber((long) Integer.parseInt(n.getFirstChild().getNodeValue().trim()));
                  if (!flag) {
                     break nextNode;
                  }
               }

               if (n.getNodeName().compareTo(strings[31]) == 0) {
                  details.setQuantity(Integer.parseInt(n.getFirstChild().getNodeValue().trim()));
               }
            } catch (ParseException e) {
               // ParseException comes only from the date format and gets its own message, so bad
               // dates can be told apart from other failures.
               this.log.error(strings[30], e);
            } catch (Exception e) {
               this.log.error(strings[27], e);
            }
         }

         ++i;
      }

      return details;
   }

   /**
    * Fills a LicenceRecord from the children of a record element, parsing each child's trimmed
    * first text by its name into id, name, category, feature code, capacity, used capacity or
    * status. Failures such as NumberFormatException are caught for each child and logged with
    * strings[11], leaving that field unset while later children are still read.
    */
   private LicenceRecord parseRecord(NodeList recordChilds) {
      boolean flag = AssetFlags.flag;
      LicenceRecord record = new LicenceRecord();
      int i = 0;
      boolean checkBounds = !flag;

      while (!checkBounds || i < recordChilds.getLength()) {
         checkBounds = true;

         nextNode: {
            try {
               Node n = recordChilds.item(i);
               // hasChildNodes filters out empty elements and text nodes, such as the whitespace
               // between elements.
               if (n.hasChildNodes()) {
                  String nodeName = n.getNodeName();
                  // Trimmed before any name test, so surrounding whitespace never reaches
                  // Long.parseLong. A first child that is an element has a null value, and the
                  // trim then throws into the catch below.
                  String value = n.getFirstChild().getNodeValue().trim();
                  if (nodeName.compareTo(strings[20]) == 0) {
                     record.setId(Long.parseLong(value));
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeName.compareTo(strings[10]) == 0) {
                     record.setName(value);
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeName.compareTo(strings[9]) == 0) {
                     record.setCategory(this.parseCategory(value));
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeName.compareTo(strings[19]) == 0) {
                     record.setFeatureCode(Long.parseLong(value));
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeName.compareTo(strings[17]) == 0) {
                     record.setCapacity(Long.parseLong(value));
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  if (nodeName.compareTo(strings[18]) == 0) {
                     record.setUsedCapacity(Long.parseLong(value));
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  // Status is matched case-sensitively here and in parseStatus, while
                  // parseCategory ignores case.
                  if (nodeName.equals(strings[15])) {
                     record.setStatus(this.parseStatus(value));
                     if (!flag) {
                        break nextNode;
                     }
                  }

                  // With the flag clear, this is reached only when the name matched none of the
                  // seven fields; the unknown name is logged as an error and the child is
                  // otherwise ignored.
                  this.log.error(new StringBuilder(strings[14]).append(nodeName).append(strings[16]).toString());
                  if (!flag) {
                     break nextNode;
                  }
               }

               // With the flag clear, this debug line is reached only for children without child
               // nodes, which are skipped.
               this.log.debug(new StringBuilder(strings[12]).append(n.getNodeName()).append(strings[13]).toString());
            } catch (Exception e) {
               this.log.error(strings[11], e);
            }
         }

         ++i;
      }

      return record;
   }

   /**
    * @param category in string format.
    * @return integer value which specify category of licence.
    */
   private int parseCategory(String category) {
      // Maps category text, ignoring case, to 1, 2 or 3. Any other text gives -1 without logging,
      // and that -1 is stored as the record's category.
      boolean flag = AssetFlags.flag;
      int result = -1;
      if (category.equalsIgnoreCase(strings[36])) {
         result = 1;
         if (!flag) {
            return result;
         }
      }

      if (category.equalsIgnoreCase(strings[37])) {
         result = 2;
         if (!flag) {
            return result;
         }
      }

      if (category.equalsIgnoreCase(strings[35])) {
         result = 3;
      }

      return result;
   }

   /**
    * @param status in string format.
    * @return integer value which specify status of licence.
    */
   private int parseStatus(String status) {
      // Maps status text, matched case-sensitively, to 1 through 4, and with the flag clear a
      // match returns at once. Text matching none of the four is logged as an error and gives -1.
      boolean flag = AssetFlags.flag;
      int result = -1;
      if (status.equals(strings[25])) {
         result = 1;
         if (!flag) {
            return result;
         }
      }

      if (status.equals(strings[22])) {
         result = 2;
         if (!flag) {
            return result;
         }
      }

      if (status.equals(strings[24])) {
         result = 3;
         if (!flag) {
            return result;
         }
      }

      if (status.equals(strings[23])) {
         result = 4;
         if (!flag) {
            return result;
         }
      }

      this.log.error(new StringBuilder(strings[26]).append(status).append(strings[21]).toString());
      return result;
   }
}
