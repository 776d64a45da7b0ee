package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.nokia.em.bts.rp.master.connection.RawMessage;

public class CoreAssetMessageParserTest {

    private final CoreAssetMessageParser parser = new CoreAssetMessageParser();

    @Test
    public void wellFormedPayloadOfNoKnownKindGivesNoMessage() throws Exception {
        // the tag names are empty entries of the string table, so no element is one of the parser's kinds
        assertNull(parser.parseMessage(new RawMessage("<reply><header><code>3</code></header><status/></reply>", 200)));
    }

    @Test
    public void malformedPayloadIsRejected() {
        try {
            parser.parseMessage(new RawMessage("<reply><header>", 200));
            fail();
        } catch (InstantiationException expected) {
            // the parse error is reported to the connection as the handler's exception
        }
    }
}
