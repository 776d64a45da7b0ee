/*
 * Builds a text form of a TechLogEntry by filling templates and delimiters held in a string pool
 * that is filled when the class loads. formatLogEntry calls formatParameters, formatTitle and
 * formatItems, then passes their results, with the entry's id and name, to one five-slot template.
 * formatParameters converts each parameter value from hex to decimal through hexToDecimal.
 * hexToDecimal and formatLogEntry also read and write the static callCount and
 * CoreAssetFactory.recordingEnabled, which are shared by all callers.
 */
package com.nokia.em.bts.coreasset.message.extendedlogging;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ExtendedLogFormatter {
   /**
    * Returned when a title, parameter map or item list is missing, and the only value isNonEmpty
    * treats as empty.
    */
   private static final String EMPTY = "";
   public static int callCount = 0;
   /**
    * Ten pieces at fixed indices: 6 is the whole-entry template, 5 the title template, 2 the items
    * wrapper, 4 and 3 surround each item, 7 and 9 surround each key, 1 and 0 surround a converted
    * value, and 8 closes each parameter.
    */
   private static final String[] decodedStrings;
   /**
    * The private constructor blocks instances, so every member is used statically.
    */
   private ExtendedLogFormatter() {
   }
   /**
    * Template 6 receives, in this order, the title text, entry id, entry name, parameter text and
    * item text, so its placeholders must match that order and count. callCount is copied to a
    * local before formatParameters runs, so increments made by hexToDecimal during this call do
    * not change the test below.
    */
   public static String formatLogEntry(TechLogEntry aTechLogEntry) {
      final int localCallCount = callCount;
      final String nameOfParameters = formatParameters(aTechLogEntry);
      final String nameOfHeader = formatTitle(aTechLogEntry);
      final String nameOfItems = formatItems(aTechLogEntry);
      final String tmp = String.format(decodedStrings[6],
                                       nameOfHeader,
                                       aTechLogEntry.getEntryId(),
                                       aTechLogEntry.getEntryName(),
                                       nameOfParameters,
                                       nameOfItems);
      if (localCallCount != 0) {
      CoreAssetFactory.recordingEnabled = !CoreAssetFactory.recordingEnabled;
      }
      return tmp;
   }
   /**
    * Yields "" for a null or empty map, otherwise one segment per entry in the map's own iteration
    * order, so the output order depends on the Map implementation.
    */
   public static String formatParameters(TechLogEntry aTechLogEntry) {
      final StringBuilder stringBuilder = new StringBuilder(EMPTY);
      final Map<String, String> parameters = aTechLogEntry.getParameters();
      if ((parameters != null) && !parameters.isEmpty()) {
         parameters.entrySet()
         .stream()
         .forEach(entry -> appendEntry(stringBuilder, entry));
      }
      return stringBuilder.toString();
   }
   /**
    * Segment shape: piece 7, key, piece 9, then optionally piece 1, decimal value, piece 0, and
    * always piece 8. A null or "" value drops only the middle part, so the key still appears.
    */
   private static void appendEntry(StringBuilder stringBuilder, Map.Entry<String, String> entry) {
      stringBuilder.append(new StringBuilder(decodedStrings[7]).append(entry.getKey()).append(decodedStrings[9]).toString());
      Optional.ofNullable(entry.getValue())
      .filter(ExtendedLogFormatter::isNonEmpty)
      .ifPresent(value -> stringBuilder.append(new StringBuilder(decodedStrings[1]).append(hexToDecimal(value)).append(decodedStrings[0]).toString()));
      stringBuilder.append(decodedStrings[8]);
   }
   /**
    * Drops everything up to and including the first 'x', so "0x1F" and "1F" both give "31"; with
    * no 'x', indexOf returns -1 and the whole string is parsed. Parsing is unsigned, so
    * "0xFFFFFFFFFFFFFFFF" gives "18446744073709551615". Non-hex text, nothing after the x, or more
    * than 16 digits throws NumberFormatException.
    */
   public static String hexToDecimal(String hex) {
      int localCallCount = callCount;
      String result = new StringBuilder().append(Long.parseUnsignedLong(hex.substring(hex.indexOf('x') + 1), 16)).toString();
      if (CoreAssetFactory.recordingEnabled) {
         localCallCount++;
         callCount = localCallCount;
      } 
      return result;
   }
   /**
    * A null title yields "", while any other title, even "", goes through template 5.
    */
   public static String formatTitle(TechLogEntry aTechLogEntry) {
      return Optional.ofNullable(aTechLogEntry.getTitle()).map(value -> String.format(decodedStrings[5], value)).orElse(EMPTY);
   }
   /**
    * A null or empty list yields "". Otherwise "" items are skipped, but a null item passes the
    * filter and is appended as the text "null". Even when every item is skipped, template 2 still
    * wraps the empty result.
    */
   public static String formatItems(TechLogEntry aTechLogEntry) {
      final List<String> items = aTechLogEntry.getItems();
      if ((items != null) && !items.isEmpty()) {
         final StringBuilder stringBuilder = new StringBuilder(EMPTY);
         items.stream()
         .filter(ExtendedLogFormatter::isNonEmpty)
         .forEach(item -> stringBuilder.append(new StringBuilder(decodedStrings[4]).append(item).append(decodedStrings[3]).toString()));
         return String.format(decodedStrings[2], stringBuilder.toString());
      }
      return EMPTY;
   }
   /**
    * Null counts as non-empty, because "".equals(null) is false.
    */
   private static boolean isNonEmpty(String aString) {
      return !EMPTY.equals(aString);
   }
   
   private static final String firstString;
   private static final String secondString;
   private static final String thirdString;
   static {
      // Decoding order: the three single constants first, then pool entries 0 to 9.
      firstString = decode("");
      secondString = decode("");
      thirdString = decode("");
      // Filled as a local array and published to decodedStrings only after all ten slots are set.
      final String[] localStrings = new String[10];
      localStrings[0] = decode("");
      localStrings[1] = decode("");
      localStrings[2] = decode("");
      localStrings[3] = decode("");
      localStrings[4] = decode("");
      localStrings[5] = decode("");
      localStrings[6] = decode("");
      localStrings[7] = decode("");
      localStrings[8] = decode("");
      localStrings[9] = decode("");
      decodedStrings = localStrings;
   }

   /**
    * XORs every character with a repeating five-value key.
    */
   private static String decode(String encoded) {
      // XOR with the same key undoes itself, so one routine both produces and restores a string,
      // and intern returns the pooled instance for equal text.
      final char[] localChars = encoded.toCharArray();
      int index = 0;
      while (index < localChars.length) {
         // Position 7, for example, uses keyAt(7), which is 127 because 7 % 5 is 2.
         localChars[index] = (char) (localChars[index] ^ keyAt(index));
         index++;
      }
      return new String(localChars).intern();
   }

   /**
    * The index is never negative here, so index % 5 is always 0 to 4 and lands on one of the five
    * cases; index 6, for example, gives 113.
    */
   private static int keyAt(int index) {
      switch (index % 5) {
         case 0:
            return 43;
         case 1:
            return 113;
         case 2:
            return 127;
         case 3:
            return 32;
         default:
            return 40;
      }
   }
}
