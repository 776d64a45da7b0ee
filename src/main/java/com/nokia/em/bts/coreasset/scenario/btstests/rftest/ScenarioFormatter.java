/*
 * Builds a tagged text form of RF test scenarios by joining strings. formatScenarios walks a list
 * and hands each item to formatScenario. formatScenario writes an opening tag, the steps block
 * from formatSteps, the name, the common fields and a closing tag; formatStep does the same for
 * each step. Each field helper skips a sentinel value (-1 for numbers, null for objects, one table
 * entry for strings) and otherwise calls formatElement, which wraps the value between openTag and
 * closeTag. All tag names come from stringTable, which the static initializer fills with decoded
 * strings when the class is initialised.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

public final class ScenarioFormatter {

    /**
     * Sixteen tag names and markers used by index in the formatting methods; entry 7 is the prefix
     * of every closing tag and entry 9 is the string value treated as absent.
     */
    private static final String[] stringTable;
    private static final String tagA;
    private static final String tagB;
    private static final String tagC;
    private static final String tagD;
    private static final String tagE;
    private static final String tagF;
    private static final String tagG;
    private static final String tagH;
    private static final String tagI;
    private static final String tagJ;
    private static final String tagK;
    private ScenarioFormatter() {
    }

    static String formatScenarios(List<RfTestItem> rfScenarios) {
        // The loop guard flag starts true only when RfTest.State.flag is 0; otherwise the first
        // pass calls it.next() before any hasNext test, and from the second pass on the test
        // always runs.
        int mode = RfTest.State.flag;
        StringBuffer sb = new StringBuffer();
        // A null list yields an empty result rather than an exception.
        if (rfScenarios != null) {
            Iterator<RfTestItem> it = rfScenarios.iterator();
            boolean flag = (mode == 0);
            while (true) {
                if (flag) {
                    if (!it.hasNext()) {
                        break;
                    }
                }
                sb.append(formatScenario(it.next()));
                flag = true;
            }
        }
        return sb.toString();
    }

    static String formatScenario(RfTestItem rfScenario) {
        StringBuffer sb = new StringBuffer();
        if (rfScenario != null) {
            // The order of parts is fixed: steps block, name, then the common fields, all inside
            // the scenario tags.
            sb.append(openTag(stringTable[5]));
            sb.append(formatSteps(rfScenario.getSteps()));
            sb.append(formatName(rfScenario.getName()));
            sb.append(formatCommon(rfScenario));
            sb.append(closeTag(stringTable[6]));
        }
        return sb.toString();
    }

    static String formatCommon(RfTestItem rfScenario) {
        StringBuffer sb = new StringBuffer();
        // Common fields are written float first, then int, then string, and any field holding its
        // sentinel value is left out.
        sb.append(formatFloatField(stringTable[1], rfScenario.getFloatValue()));
        sb.append(formatIntField(stringTable[0], rfScenario.getIntValue()));
        sb.append(formatStringField(stringTable[2], rfScenario.getStringValue()));
        return sb.toString();
    }

    static String formatName(String name) {
        StringBuffer sb = new StringBuffer();
        // Null names are dropped here because formatStringField filters only the table's absent
        // marker, and StringBuilder would write a null as the text null.
        if (name != null) {
            sb.append(formatStringField(stringTable[8], name));
        }
        return sb.toString();
    }

    private static String formatSteps(List<RfStep> rfSteps) {
        int mode = RfTest.State.flag;
        StringBuffer sb = new StringBuffer();
        // A null step list produces no steps tags at all, while an empty list with mode 0 still
        // produces the opening and closing tags with nothing between them.
        if (rfSteps != null) {
            sb.append(openTag(stringTable[4]));
            Iterator<RfStep> it = rfSteps.iterator();
            boolean flag = (mode == 0);
            while (true) {
                if (flag) {
                    if (!it.hasNext()) {
                        break;
                    }
                }
                sb.append(formatStep(it.next()));
                flag = true;
            }
            sb.append(closeTag(stringTable[3]));
        }
        return sb.toString();
    }

    static String formatStep(RfStep rfStep) {
        StringBuffer sb = new StringBuffer();
        if (rfStep != null) {
            sb.append(openTag(stringTable[12]));
            sb.append(formatIntField(stringTable[10], rfStep.getIntValue()));
            sb.append(formatFloatField(stringTable[11], rfStep.getFloatValue()));
            sb.append(formatStringField(stringTable[14], rfStep.getStringValue()));
            sb.append(formatObjectField(stringTable[15], rfStep.getValue()));
            sb.append(closeTag(stringTable[13]));
        }
        return sb.toString();
    }

    protected static String formatIntField(String tag, int value) {
        // -1 marks an unset number, so formatIntField(tag, -1) returns an empty string while
        // formatIntField(tag, 0) writes an element holding 0.
        return value != -1 ?
                formatElement(tag, Integer.valueOf(value)) :
                "";
    }

    protected static String formatFloatField(String tag, float value) {
        // The int -1 is widened to float, so only exactly -1.0f is skipped; NaN compares unequal
        // and is still written.
        if (value != -1) {
            return formatElement(tag, Float.valueOf(value));
        }
        return "";
    }

    protected static String formatStringField(String tag, String value) {
        // Calling equals on the table entry rather than on value keeps a null value from throwing
        // here.
        if (!stringTable[9].equals(value)) {
            return formatElement(tag, value);
        }
        return "";
    }

    protected static String formatObjectField(String tag, Object value) {
        if (value != null) {
            return formatElement(tag, value);
        }
        return "";
    }

    protected static String openTag(String name) {
        return new StringBuilder("").append(name).append("").toString();
    }

    protected static String closeTag(String name) {
         // Closing tags differ from opening ones only by the stringTable[7] prefix placed before
         // the name.
         return new StringBuilder(stringTable[7]).append(name).append("").toString();
    }

    protected static String formatElement(String name, Object value) {
        // The value goes through StringBuilder.append(Object), so it is rendered by its toString.
        return new StringBuilder(openTag(name)).append(value).append(closeTag(name)).toString();
    }

    // Strings are stored XOR-encoded with a five-byte key; this restores one.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // XOR is its own inverse, so applying the same cyclic key restores the text; the key
            // repeats every five characters, so index 7 uses the index-2 key because 7 % 5 is 2.
            switch (index % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static {
        tagD = decode("");
        tagE = decode("");
        tagC = decode("");
        tagG = decode("");
        tagK = decode("");
        tagJ = decode("");
        tagI = decode("");
        tagH = decode("");
        tagB = decode("");
        tagA = decode("");
        tagF = decode("");
        // The table is filled completely before it is assigned to the final stringTable field, all
        // within class initialisation.
        String[] table = new String[16];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        stringTable = table;
    }
}
