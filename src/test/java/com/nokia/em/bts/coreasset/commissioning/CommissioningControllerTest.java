package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsIdMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ParseRequest;
import com.nokia.em.bts.rp.master.message.ParseResponse;
import com.nokia.em.bts.rp.master.message.QueryBtsIdRequest;
import com.nokia.em.standin.BtsStandIn;

/** The commissioning handler queries the BTS id and sends the commissioning file. */
public class CommissioningControllerTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final CommissioningListener listener = new CommissioningListener() {
        public void onQueryCompleted(List<FileInfo> files) {
            // A null file list is recorded as "none" so it can be told apart from a poll that
            // timed out and returned null.
            events.add(files == null ? "none" : files);
        }

        public void onQueryFailed(int errorCode) {
            events.add("queryFailed " + errorCode);
        }

        public void onTransferCompleted() {
            events.add("transferred");
        }

        public void onTransferFailed(int errorCode) {
            events.add("transferFailed " + errorCode);
        }

        public void onParseCompleted() {
            events.add("parsed");
        }

        public void onParseFailed(int errorCode) {
            events.add("parseFailed " + errorCode);
        }
    };
    private final BtsStandIn bts = new BtsStandIn();
    private BtsConnection connection;
    private CommissioningApi handler;

    @Before
    public void setUp() {
        connection = CoreAssetFactory.createConnection();
        bts.connect(connection);
        handler = CoreAssetFactory.createCommissioningHandler(connection);
    }

    @After
    public void tearDown() {
        // File-transfer settings live in static state, so they are cleared to keep them out of
        // later tests.
        ScenarioFactoryImpl.setFileTransferSettings(null);
    }

    @Test
    public void queryBtsId() throws Exception {
        FileInfo commissioned = new FileInfo("/rpm/site.xml", "10.0.0.1", "ftp", new char[0]);
        bts.answer(QueryBtsIdRequest.class, r -> new BtsIdMessage(r.getScenarioId(), 42, Collections.singletonList(commissioned)));
        handler.queryBtsId(listener);
        assertEquals(Collections.singletonList(commissioned), next());
        // A successful query stores the BTS id on the connection and keeps the reported file as
        // the handler's transfer info, the identical object.
        assertEquals(42, connection.getBTSId());
        assertSame(commissioned, handler.getTransferInfo());

        bts.answer(QueryBtsIdRequest.class, r -> new BtsIdMessage(r.getScenarioId(), 43, null));
        handler.queryBtsId(listener);
        assertEquals("none", next());
        bts.answer(QueryBtsIdRequest.class, r -> new ErrorMessage(r.getScenarioId(), 7));
        handler.queryBtsId(listener);
        assertEquals("queryFailed 7", next());
        bts.answerTimeout(QueryBtsIdRequest.class);
        handler.queryBtsId(listener);
        // A timeout reaches the listener as code 28, the same code the other scenarios in these
        // tests report for timeouts.
        assertEquals("queryFailed 28", next());
    }

    @Test
    public void commissionSendsTheFileAndHasItParsed() throws Exception {
        File file = folder.newFile("commissioning.xml");
        Files.write(file.toPath(), "<site/>".getBytes());
        BlockingQueue<File> fetched = new LinkedBlockingQueue<>();
        bts.answer(FileTransferRequest.class, r -> {
            try {
                // FileTransferException is checked, so it is rethrown unchecked to fit inside the
                // answer function.
                fetched.add(bts.fetch(r.getFileInfo()));
            } catch (FileTransferException e) {
                throw new IllegalStateException(e);
            }
            bts.send(new ErrorMessage(r.getScenarioId(), ErrorMessage.SUCCESS));
            return new CoreAssetConfigMessage(r.getScenarioId(), 36);
        });
        bts.answer(ParseRequest.class, r -> new ParseResponse(r.getScenarioId(), 34));
        BlockingQueue<String> transfer = new LinkedBlockingQueue<>();
        handler.commission(listener, new FileTransferListener() {
            public void transferFinished(String path) {
                transfer.add(path);
            }
        }, file);
        assertEquals("transferred", next());
        assertEquals("parsed", next());
        File copy = fetched.poll(5, TimeUnit.SECONDS);
        // The transfer listener is given the path of the copy the BTS fetched, which is then
        // deleted.
        assertEquals(copy.getPath(), transfer.poll(5, TimeUnit.SECONDS));
        copy.delete();

        handler.commission(listener, null, file, false);
        assertEquals("transferred", next());
        // With the parse flag false only the transfer is reported, and the single ParseRequest
        // counted is still the first commission's.
        assertEquals(1, bts.getReceived().stream().filter(m -> m instanceof ParseRequest).count());
    }

    @Test
    public void commissionFailures() throws Exception {
        File file = folder.newFile("commissioning.xml");
        bts.answer(FileTransferRequest.class, r -> new ErrorMessage(r.getScenarioId(), 7));
        CoreAssetFactory.recordingEnabled = true; // as a scenario may have left it: the handler leaves it alone
        try {
            CoreAssetFactory.createCommissioningHandler(connection).commission(listener, null, file);
            // An error reply to the transfer is reported as 302, not as the BTS's own code 7.
            assertEquals("transferFailed 302", next());
            assertTrue(CoreAssetFactory.recordingEnabled);
        } finally {
            CoreAssetFactory.recordingEnabled = false;
        }
        bts.answerTimeout(FileTransferRequest.class);
        handler.commission(listener, null, file);
        assertEquals("transferFailed 28", next());
        bts.answer(FileTransferRequest.class, r -> {
            bts.send(new ErrorMessage(r.getScenarioId(), ErrorMessage.SUCCESS));
            return new CoreAssetConfigMessage(r.getScenarioId(), 37);
        });
        handler.commission(listener, null, file);
        // A config message carrying 37 instead of 36 fails the transfer with 301.
        assertEquals("transferFailed 301", next());

        bts.answer(FileTransferRequest.class, r -> {
            bts.send(new ErrorMessage(r.getScenarioId(), ErrorMessage.SUCCESS));
            return new CoreAssetConfigMessage(r.getScenarioId(), 36);
        });
        bts.answer(ParseRequest.class, r -> new ParseResponse(r.getScenarioId(), 5));
        handler.commission(listener, null, file);
        assertEquals("transferred", next());
        // The parse response's code 5 is passed straight through, unlike the transfer error above.
        assertEquals("parseFailed 5", next());
        bts.answerTimeout(ParseRequest.class);
        handler.commission(listener, null, file);
        assertEquals("transferred", next());
        assertEquals("parseFailed 28", next());

        // In snapshot mode both the query and the commission fail with 85; the property is
        // JVM-wide, hence the finally.
        System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, "true");
        try {
            handler.queryBtsId(listener);
            assertEquals("queryFailed 85", next());
            handler.commission(listener, null, file);
            assertEquals("transferFailed 85", next());
        } finally {
            System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
        }
    }

    private Object next() throws InterruptedException {
        // Returns null after five seconds so a missing callback fails the assertion instead of
        // hanging the test.
        return events.poll(5, TimeUnit.SECONDS);
    }
}
