package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Calls;
import com.nokia.em.standin.AscuStandIn;

/**
 * The ASCU client's calls against the ASCU stand-in. The client's method and field names are empty
 * (its string table is), so every struct it reads or sends has the one field "".
 */
public class XmlRpcCoreAssetClientTest {

    @Rule
    public final Calls calls = new Calls();
    private final CoreAssetListener listener = calls.of(CoreAssetListener.class);
    private AscuStandIn unit;
    private XmlRpcCoreAssetClient client;

    @Before
    public void setUp() throws Exception {
        unit = new AscuStandIn();
        // the client's address is empty until the caller points it at the unit, here the stand-in on this machine
        client = (XmlRpcCoreAssetClient) CoreAssetFactory.createAscuHandler();
        // Host and port have to be set before connecting, because the client is locked once
        // connected, as connect() asserts.
        client.setHostIfUnlocked(InetAddress.getLoopbackAddress().getHostAddress());
        client.setPortIfUnlocked(String.valueOf(unit.getPort()));
        client.addListener(listener);
    }

    @After
    public void tearDown() {
        client.stopPolling();
        client.stop();
        unit.shutdown();
    }

    @Test
    public void clientJobThroughTheUnit() throws Exception {
        connect();

        unit.answer("2.1");
        assertEquals("2.1", client.getVersion());
        // Values travel in tenths: the unit's 125 is read as 12.5, and in the odd-answers test 2.5
        // is sent as 25.
        unit.answer("125");
        assertEquals(12.5F, client.getValue("tilt"), 0F);
        unit.answer(3);
        assertEquals(3, client.getErrorCount());
        Date time = new Date(1000000000000L);
        unit.answer(time);
        assertEquals(time, client.getTime());
        unit.answer("set");
        assertEquals("set", client.setTime(time));
        assertEquals(vector(time), lastCall());

        // refresh reads two answers, a struct naming the site and then a list of item structs, and
        // reports both in one CellGroup.
        unit.answer(struct("north"));
        unit.answer(vector(struct("entry")));
        client.refresh();
        CellGroup group = (CellGroup) calls.await("onRefreshed")[0];
        assertEquals("north", group.getSiteName());
        assertEquals(struct("entry"), group.getItem(0).getValues());

        // refreshCells reads a server configuration struct and then the cell list, and reports
        // each to its own callback.
        unit.answer(new Hashtable<>());
        unit.answer(vector(struct(125)));
        client.refreshCells();
        assertNotNull(calls.await("onServerConfig")[0]);
        assertEquals(12.5F, ((CellList) calls.await("onCellList")[0]).getItem(0).getUpperValue(), 0F);

        unit.answer(struct(vector(struct("gain"))));
        client.refreshSettings();
        AlarmUpdate settings = (AlarmUpdate) calls.await("onSettingsRefreshed")[0];
        assertEquals("gain", settings.getParam(0).getName());
        unit.answer("");
        // The alarm push sends the settings' parameter list as the third parameter of its call.
        client.pushAlarm(new AlarmItem("7", "cell", "minor", "hot"), settings);
        calls.await("setStatusOk");
        assertEquals(vector(struct("gain")), lastCall().elementAt(2));

        unit.answer("busy");
        client.startPolling("dev");
        // A polling answer is reported as the device, the status text and a null third argument.
        assertArrayEquals(new Object[] {"dev", "busy", null}, calls.await("statusChanged"));
        client.stopPolling();

        int callbackPort = freePort();
        unit.answer("");
        // startServer opens a callback server on the given port and passes that port to the unit;
        // the plain XML-RPC client below then calls it as the unit would.
        assertEquals("", client.startServer(callbackPort, listener));
        assertEquals(vector(struct(callbackPort)), lastCall());
        Object answer = new XmlRpcClient("http://127.0.0.1:" + callbackPort + "/").execute(".buildAlarm", vector(struct("1")));
        assertTrue(answer instanceof String);
    }

    @Test
    public void unitNotAnswering() throws Exception {
        connect();
        unit.shutdown();
        // With the unit shut down, the scheduled connect fails with RESULT_REQUEST_ERROR while a
        // direct startAsync reports -1, and neither leaves the client locked.
        client.startScheduler(50);
        assertEquals(XmlRpcCoreAssetClient.RESULT_REQUEST_ERROR, calls.await("connectionFailed")[0]);
        assertFalse(client.isLocked());

        client.startAsync();
        assertEquals(-1, calls.await("connectionFailed")[0]);
        assertFalse(client.isLocked());

        // Synchronous getters fall back to their error sentinels, while asynchronous requests
        // report -1, or the device name, to their failure callbacks.
        assertEquals(XmlRpcCoreAssetClient.RESULT_REQUEST_ERROR, client.getErrorCount());
        assertEquals(XmlRpcCoreAssetClient.VALUE_REQUEST_ERROR, client.getValue("tilt"), 0F);
        assertEquals("", client.getVersion());
        client.refresh();
        assertEquals(-1, calls.await("onRefreshFailed")[0]);
        client.refreshCells();
        assertEquals(-1, calls.await("onServerConfigFailed")[0]);
        client.setValue("dev", 1F);
        assertEquals("dev", calls.await("setTiltFailed")[0]);
        client.subscribe("dev");
        assertEquals("dev", calls.await("statusChanged")[0]);
        client.pushAlarm(new AlarmItem("7", "cell", "minor", "hot"), new AlarmUpdate(new Hashtable<>()));
        assertEquals(-1, calls.await("setStatusError")[0]);
    }

    @Test
    public void faultsReachTheListeners() throws Exception {
        connect();
        unit.fault(41, "busy");
        // A fault on a getter comes back as the request-error sentinel; other requests pass the
        // fault code on to the matching failure callback.
        assertEquals(XmlRpcCoreAssetClient.RESULT_REQUEST_ERROR, client.getErrorCount());
        unit.fault(42, "busy");
        assertEquals("", client.executeCommand("reset"));
        assertEquals(42, calls.await("onRequestFailed")[0]);
        unit.fault(43, "busy");
        assertTrue(client.getItems("cells").isEmpty());
        assertEquals(43, calls.await("onListFailed")[0]);
        unit.fault(44, "busy");
        client.refresh();
        assertEquals(44, calls.await("onRefreshFailed")[0]);
        unit.fault(45, "busy");
        client.refreshSettings();
        assertEquals(45, calls.await("onSettingsFailed")[0]);

        // refreshCells makes several requests: the first two faults arrive as generic request
        // failures, and the third is reported to both the server-config and the cell-list
        // callbacks.
        unit.fault(46, "busy");
        unit.fault(47, "busy");
        unit.fault(48, "busy");
        client.refreshCells();
        assertEquals(46, calls.await("onRequestFailed")[0]);
        assertEquals(47, calls.await("onRequestFailed")[0]);
        assertEquals(48, calls.await("onServerConfigFailed")[0]);
        assertEquals(48, calls.await("onCellListFailed")[0]);
    }

    @Test
    public void unitRefusesOrAnswersOddly() throws Exception {
        connect();
        unit.answer("many");
        // Answers that cannot be read as numbers yield the parse-error sentinels, not the
        // request-error ones.
        assertEquals(XmlRpcCoreAssetClient.RESULT_PARSE_ERROR, client.getErrorCount());
        unit.answer("flat");
        assertEquals(XmlRpcCoreAssetClient.VALUE_PARSE_ERROR, client.getValue("tilt"), 0F);

        unit.answer("-1");
        // setValue returns the requested value even when the unit rejects it; the rejection goes
        // to setTiltError with -1 and the raw answer.
        assertEquals(2.5F, client.setValue("dev", 2.5F), 0F);
        assertArrayEquals(new Object[] {-1, "-1"}, calls.await("setTiltError"));
        assertEquals(vector(struct(25)), lastCall());
        unit.answer("no");
        client.subscribe("dev");
        assertArrayEquals(new Object[] {-1, "no"}, calls.await("faultReceived"));
        unit.answer("no");
        client.pushAlarm(new AlarmItem("7", "cell", "minor", "hot"), new AlarmUpdate(new Hashtable<>()));
        assertArrayEquals(new Object[] {-1, "no"}, calls.await("setStatusError"));

        // reportStatus reads two answers and sends a call with two parameters.
        unit.answer("no");
        unit.answer("no");
        client.reportStatus(new ServerConfig(), new CellList(vector(struct(125))));
        assertEquals(-1, calls.await("onSyncFailed")[0]);
        assertEquals(2, lastCall().size());
    }

    private void connect() throws Exception {
        // The queued answer is used up by the connect request; callers rely on the client being
        // locked afterwards.
        unit.answer("0");
        client.startAsync();
        calls.await("connected");
        assertTrue(client.isLocked());
    }

    private Vector<?> lastCall() {
        // Gives the parameters of the unit's most recent recorded call; with no call recorded the
        // index is -1 and get throws.
        return unit.getCalls().get(unit.getCalls().size() - 1).params;
    }

    /**
     * Wraps one value as a single-entry struct, in the Hashtable form the XML-RPC library uses.
     */
    private static Hashtable<String, Object> struct(Object value) {
        Hashtable<String, Object> struct = new Hashtable<>();
        struct.put("", value);
        return struct;
    }

    private static Vector<Object> vector(Object item) {
        return new Vector<>(Arrays.asList(item));
    }

    private static int freePort() throws Exception {
        // Binding port zero lets the system pick a free port, which is read and then released as
        // the socket closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
