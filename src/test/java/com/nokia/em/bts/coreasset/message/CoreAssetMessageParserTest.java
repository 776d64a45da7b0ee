/*
 * Checks that the message parser refuses an XML reply cut off before its elements close, by
 * expecting parseMessage to throw InstantiationException instead of returning a message.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.fail;

import org.junit.Test;

import com.nokia.em.bts.rp.master.connection.RawMessage;

public class CoreAssetMessageParserTest {

    private final CoreAssetMessageParser parser = new CoreAssetMessageParser();

    @Test
    public void malformedPayloadIsRejected() {
        try {
            parser.parseMessage(new RawMessage("<reply><header>", 200));
            // Reached only if parseMessage returned normally, which fails the test.
            fail();
        } catch (InstantiationException expected) {
            // the parse error is reported to the connection as the handler's exception
        }
    }
}
