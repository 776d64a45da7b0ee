/*
 * Turns a raw message's payload into a typed Message. The payload bytes are parsed as XML by one
 * validating DocumentBuilder, which the constructor sets up once and every call then shares, so
 * parseMessage is synchronized. Under a root element of the expected name, a header child supplies
 * the integer code, subCode and extra fields, and the name of another child element selects which
 * Message subclass is built from that node. The AssetFlags.strict setting decides whether matching
 * ends at the first hit. Element names and all log and exception text come from a string table
 * that a static initializer builds once through decode.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulParamsMessage;
import com.nokia.em.bts.rp.master.connection.MessageHandler;
import com.nokia.em.bts.rp.master.connection.RawMessage;
import com.nokia.em.bts.rp.master.message.Message;

/**
 * Implements the MessageHandler interface.
 * Contains a DocumentBuilder for parsing an input stream containing the xml message.
 */
public class CoreAssetMessageParser implements MessageHandler {
    /**
     * Set once in the constructor and used only under the lock of the synchronized parseMessage.
     * It stays null if the builder cannot be created.
     */
    private DocumentBuilder documentBuilder;
    private final ErrorHandler errorHandler;
    /**
     * Uses getClass(), so a subclass logs under its own category rather than this one.
     */
    private final Logger logger = Logger.getLogger(this.getClass());

    /**
     * This field and the four after it are assigned once, through decode, in the static
     * initializer below.
     */
    private static final String auxText;
    private static final String altText;
    private static final String spareText;
    private static final String reserveText;
    private static final String backupText;
    /**
     * Lookup table read by fixed index in the constructor and in parseMessage, for element names,
     * log text and exception text. It is built from an encoded array of 5 rows of 15 entries, 75
     * in all, so valid indexes run from 0 to 74; 74 is the highest index the code uses.
     */
    private static final String[] strings;

    static {
        altText = decode("");
        auxText = decode("");
        reserveText = decode("");
        backupText = decode("");
        spareText = decode("");

        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each decoded entry keeps the same index as its encoded source, so the fixed indexes used
        // elsewhere stay valid.
        final String[] decoded = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            decoded[k] = decode(encoded[k]);
        }
        // Assigned only after every entry has been decoded, so the final field is published once
        // and fully filled.
        strings = decoded;
    }

    /**
     * Reverses the XOR obfuscation of a string literal, character by
     * character.
     */
    private static String decode(final String text) {
        // toCharArray returns a fresh array, so the XOR below changes that copy and never the
        // caller's string.
        final char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key cycles with the character position modulo 5. For example, position 7 gives 7
            // % 5 = 2, so case 2 supplies the key, and positions 2, 12 and 17 use that same key.
            // Because XOR with the same key undoes itself, applying this twice returns the input.
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 66;
                    break;
            }
            // XOR of a char with an int yields an int. The cast brings it back to 16 bits, and
            // since every key is below 128, only the low 7 bits of a character can change.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern returns the pooled instance, so equal table entries share one String object.
        // Callers still compare by compareTo or equals, not by reference.
        return new String(chars).intern();
    }

    /**
     * Builds the single DocumentBuilder that parseMessage reuses. Each hardening step is tried on
     * its own and only logs a warning if the factory rejects it, so construction always completes.
     */
    public CoreAssetMessageParser() {
        // All three report levels are discarded. A validation error reported through error()
        // therefore neither stops the parse nor reaches the log.
        errorHandler = new ErrorHandler() {
            @Override
            public void error(final SAXParseException e) {
            }

            @Override
            public void fatalError(final SAXParseException e) {
            }

            @Override
            public void warning(final SAXParseException e) {
            }
        };
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Validation is on, so each document is checked against its DTD, and the results go to the
        // error handler above.
        dbf.setValidating(true);
        try {
            // messages must not pull in external general entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException e) {
            logger.warn("External general entities cannot be disabled", e);
        }
        try {
            // nor external parameter entities
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            logger.warn("External parameter entities cannot be disabled", e);
        }
        try {
            // This feature name is specific to the Apache parser. Another JAXP implementation may
            // reject it, which is why the failure is only a warning.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            logger.warn("External DTD loading cannot be disabled", e);
        }
        try {
            // limits entity expansion
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (ParserConfigurationException e) {
            logger.warn("Secure processing cannot be enabled", e);
        }
        // Turns off XInclude processing, so include elements in a message are left as plain
        // elements rather than fetched.
        dbf.setXIncludeAware(false);
        try {
            // If creation fails, documentBuilder stays null. Every later parseMessage call then
            // fails inside its try block and surfaces as an InstantiationException through the
            // generic Exception catch.
            documentBuilder = dbf.newDocumentBuilder();
            documentBuilder.setErrorHandler(errorHandler);
            // external DTDs and entities referenced by a message resolve to empty content
            documentBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(final String publicId, final String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (ParserConfigurationException e) {
            // Logged as an error, not a warning, because without a builder no message can be
            // parsed.
            logger.error(strings[74], e);
        }
    }

    /**
     * Parses the payload, requires the root element to carry the name stored at index 6, and walks
     * only its direct children. A header child fills code, subCode and extra; a message child is
     * turned into its Message type. Returns null when the root name differs or no child yields a
     * message, and turns every failure into InstantiationException.
     */
    @Override
    public synchronized Message parseMessage(final RawMessage msgIn)
            throws InstantiationException {
        // The flag is read once per call, so a change made during a parse does not affect it.
        final boolean strict = AssetFlags.strict;
        Message messageOut = null;
        // The three header values default to 0. If no header child comes before the message child,
        // code stays 0, which sends the call down the error path below.
        int code = 0;
        int subCode = 0;
        int extra = 0;
        try {
            // The whole payload is parsed in one pass. Validation problems are swallowed by the
            // error handler, while parse failures arrive as SAXParseException in the catch below.
            final Element rootElem = documentBuilder.parse(new ByteArrayInputStream(msgIn.getPayload().getBytes()))
                    .getDocumentElement();
            // compareTo returning 0 is the same test as equals for these strings. On a mismatch
            // the loop is skipped and the method returns null.
            if (rootElem.getNodeName().compareTo(strings[6]) == 0) {
                final NodeList children = rootElem.getChildNodes();
                // getChildNodes also includes whitespace text nodes. Their names match no entry,
                // so in non-strict mode they reach the trace log and are skipped.
                for (int index = 0; index < children.getLength(); index++) {
                    // Every break dispatch jumps to the null check after this block, skipping the
                    // remaining name comparisons and the trace log.
                    dispatch: {
                        // The header child's own children are read as named integer fields. If a
                        // field repeats, the last value wins.
                        if (children.item(index).getNodeName().compareTo(strings[17]) == 0) {
                            final NodeList methods = children.item(index).getChildNodes();
                            for (int k = 0; k < methods.getLength(); k++) {
                                final String fieldName = methods.item(k).getNodeName();
                                if (fieldName.compareTo(strings[67]) == 0) {
                                    // parseInt on the trimmed text of the field's first child. An
                                    // empty element makes getFirstChild return null, and
                                    // non-numeric text throws NumberFormatException; both end in
                                    // the generic Exception catch.
                                    code = Integer.parseInt(methods.item(k).getFirstChild().getNodeValue().trim());
                                    if (!strict) {
                                        // In non-strict mode, continue moves straight to the next
                                        // field once a name has matched, skipping the remaining
                                        // comparisons.
                                        continue;
                                    }
                                }
                                if (fieldName.compareTo(strings[8]) == 0) {
                                    subCode = Integer.parseInt(methods.item(k).getFirstChild().getNodeValue().trim());
                                    if (!strict) {
                                        continue;
                                    }
                                }
                                if (fieldName.compareTo(strings[45]) == 0) {
                                    extra = Integer.parseInt(methods.item(k).getFirstChild().getNodeValue().trim());
                                }
                            }
                            // In non-strict mode the header child produces no message. messageOut
                            // is still null here, so the outer loop goes on to the next child.
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        final String nodeName = children.item(index).getNodeName();
                        final Node methodNode = children.item(index);
                        // Each check below maps one element name to one Message type, built from
                        // the code read so far and the element node. A message child that comes
                        // before the header is therefore built with code 0.
                        if (nodeName.compareTo(strings[3]) == 0) {
                            messageOut = new CoreAssetXmlMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[72]) == 0) {
                            messageOut = new FileAssetMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[54]) == 0) {
                            messageOut = new CoreAssetConfigMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[20]) == 0) {
                            messageOut = new FileTransferMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[31]) == 0) {
                            messageOut = new ResetResponse(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[52]) == 0) {
                            messageOut = new AckMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[58]) == 0) {
                            messageOut = new CoreAssetReplyMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[27]) == 0) {
                            messageOut = new CoreAssetNotification(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[25]) == 0) {
                            messageOut = new ConfigMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[42]) == 0) {
                            messageOut = new ProgressMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[36]) == 0) {
                            messageOut = new ProductInfoMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[50]) == 0) {
                            messageOut = new FloatValueMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (nodeName.compareTo(strings[11]) == 0) {
                            messageOut = new AssetFlags(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        // From here the checks use equals on the table entry. For non-null names
                        // this gives the same result as compareTo returning 0.
                        if (strings[62].equals(nodeName)) {
                            messageOut = new AssetStatusCodeMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[41].equals(nodeName)) {
                            messageOut = new AssetStatusCodeReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[46].equals(nodeName)) {
                            messageOut = new ValueMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[35].equals(nodeName)) {
                            messageOut = new NumericIdMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[7].equals(nodeName)) {
                            messageOut = new ParameterMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[43].equals(nodeName)) {
                            messageOut = new ParameterReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[28].equals(nodeName)) {
                            messageOut = new ParameterListMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[57].equals(nodeName)) {
                            messageOut = new AntennaSetMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[21].equals(nodeName)) {
                            messageOut = new SettingReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[64].equals(nodeName)) {
                            messageOut = new FileEntriesMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[61].equals(nodeName)) {
                            messageOut = new IntSettingMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[39].equals(nodeName)) {
                            messageOut = new LicenceMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[1].equals(nodeName)) {
                            messageOut = new ModeSettingMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[44].equals(nodeName)) {
                            messageOut = new ScenarioResponseMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[60].equals(nodeName)) {
                            messageOut = new ShutdownMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[55].equals(nodeName)) {
                            messageOut = new FlagSettingMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[65].equals(nodeName)) {
                            messageOut = new ScenarioResultMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[63].equals(nodeName)) {
                            messageOut = new ScenarioResponse(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[12].equals(nodeName)) {
                            messageOut = new ListReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[33].equals(nodeName)) {
                            messageOut = new ConfigReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[9].equals(nodeName)) {
                            messageOut = new AssetEntry(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[34].equals(nodeName)) {
                            messageOut = new AlarmMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[29].equals(nodeName)) {
                            messageOut = new AlarmListMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[18].equals(nodeName)) {
                            // StatusMessage is built from the code alone; the element node is not
                            // passed.
                            messageOut = new StatusMessage(code);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[59].equals(nodeName)) {
                            messageOut = new CoreAssetXmlReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[30].equals(nodeName)) {
                            messageOut = new IndicationMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[13].equals(nodeName)) {
                            messageOut = new OffResponse(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[32].equals(nodeName)) {
                            messageOut = new TechLogFilesMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[51].equals(nodeName)) {
                            messageOut = new TechLogEntryMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[24].equals(nodeName)) {
                            messageOut = new TechLogFileListMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[70].equals(nodeName)) {
                            messageOut = new HwConfigMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[37].equals(nodeName)) {
                            messageOut = new CoreAssetSetting(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[5].equals(nodeName)) {
                            messageOut = new TestMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[71].equals(nodeName)) {
                            messageOut = new StatusReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[2].equals(nodeName)) {
                            // This message type lives in the scenario package, unlike the rest,
                            // which are referenced without an import.
                            messageOut = new AcNonOpBackhaulParamsMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[53].equals(nodeName)) {
                            messageOut = new CoreAssetXmlNotification(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[48].equals(nodeName)) {
                            messageOut = new TestReply(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[22].equals(nodeName)) {
                            messageOut = new AlarmEntryMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[49].equals(nodeName)) {
                            messageOut = new CellMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[19].equals(nodeName)) {
                            messageOut = new CellListMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[56].equals(nodeName)) {
                            // StopMessage, like StatusMessage, takes only the code.
                            messageOut = new StopMessage(code);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        if (strings[0].equals(nodeName)) {
                            messageOut = new CodeListMessage(code, methodNode);
                            if (!strict) {
                                break dispatch;
                            }
                        }
                        // Reached when no check has broken out of the block. In non-strict mode
                        // that means the child's name matched no entry.
                        logger.trace(strings[38] + nodeName + strings[40]);
                    }
                    // Children that produced nothing are skipped, so unknown elements and text
                    // nodes never end the loop.
                    if (messageOut == null) {
                        continue;
                    }
                    // A message is only accepted with a positive code. For example, a header code
                    // of 5 with a raw result code of 401 sets subCode and extra and sets the flag
                    // to true. The same header with result code 200 gives the flag false, and a
                    // code of 0 goes on to the error below.
                    if (code > 0) {
                        messageOut.setSubCode(subCode);
                        messageOut.setExtra(extra);
                        // The flag reflects only whether the raw message's result code equals 401.
                        messageOut.setFlag(msgIn.getResultCode() == 401);
                        if (!strict) {
                            // In non-strict mode the first accepted message ends the call, so
                            // later children are never examined.
                            return messageOut;
                        }
                    }
                    // In non-strict mode this is reached only when a message was built with a code
                    // of zero or less.
                    logger.error(strings[73]);
                    // This exception is thrown inside the try block, so the generic Exception
                    // catch below also catches it, logs it again and wraps it in a new
                    // InstantiationException.
                    throw new InstantiationException(strings[66]);
                }
            }
            // Reached with null when the root name did not match or no child produced a message.
            return messageOut;
        } catch (SAXParseException e) {
            final String parseErrorMsg = strings[16] + e.getLineNumber() + strings[26] + e.getSystemId();
            logger.error(strings[4] + parseErrorMsg);
            throw new InstantiationException(strings[69] + e);
        } catch (SAXException e) {
            logger.error(strings[14], e);
            throw new InstantiationException(strings[23] + e);
        } catch (Exception e) {
            logger.error(strings[47], e);
            throw new InstantiationException(strings[15] + e);
        } catch (Throwable e) {
            logger.error(strings[10], e);
            throw new InstantiationException(strings[68] + e);
        }
    }
}
