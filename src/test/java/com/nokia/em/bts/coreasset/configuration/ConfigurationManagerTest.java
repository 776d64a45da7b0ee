package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetFlags;
import com.nokia.em.bts.coreasset.message.AssetRequestMessage;
import com.nokia.em.bts.coreasset.message.UnitRequestMessage;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.standin.BtsStandIn;

/**
 * The configuration manager of a key and the requests of its configurations over the connection. The BTS's
 * result message is parsed with the empty tag names of the message classes, so its result code is -1.
 */
public class ConfigurationManagerTest {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final Events listener = new Events();
    private final BtsStandIn bts = new BtsStandIn();
    private BtsConnection connection;
    private ConfigurationManager manager;

    @Before
    public void setUp() {
        connection = CoreAssetFactory.createConnection();
        bts.connect(connection);
        // Managers are cached by key, not by connection: the same key with another connection
        // returns this manager, and a different key a new one.
        manager = CoreAssetFactory.createConfigurationManager(connection, null, new ConfigurationKey(toString()));
    }

    @Test
    public void enableAndDisableOverTheConnection() throws Exception {
        ConfigurationKey key = new ConfigurationKey(toString());
        assertSame(manager, CoreAssetFactory.createConfigurationManager(CoreAssetFactory.createConnection(), null, key));
        assertNotSame(manager, CoreAssetFactory.createConfigurationManager(connection, null, new ConfigurationKey(key + "2")));

        // The answer sends a separate SUCCESS reply before returning the result message, so the
        // listener hears acceptance first and then the outcome.
        bts.answer(AssetRequestMessage.class, r -> {
            bts.send(new ErrorMessage(r.getScenarioId(), ErrorMessage.SUCCESS));
            return result(r.getScenarioId());
        });
        // The configuration's id is 5, which both the enable and disable requests carry as their
        // config id.
        ConfigurationView port = new CoreAssetConfiguration(manager, 5, 52, 28, 43, "port", 2, 30);
        port.enable(listener, 49);
        assertEquals("accepted", next());
        assertEquals("failure -1", next());
        port.disable(listener, 63);
        assertEquals("accepted", next());
        assertEquals("failure -1", next());
        AssetRequestMessage enable = (AssetRequestMessage) bts.getReceived().get(0);
        AssetRequestMessage disable = (AssetRequestMessage) bts.getReceived().get(1);
        // Enable and disable map to operations 12 and 13, and the flags sent follow the priority
        // passed: 69 for 49 and 70 for 63.
        assertEquals(Arrays.asList(5, 12, 69, 5, 13, 70), Arrays.asList(enable.getConfigId(), enable.getOperation(),
                enable.getFlags(), disable.getConfigId(), disable.getOperation(), disable.getFlags()));
    }

    @Test
    public void enableAndDisableFailures() throws Exception {
        ConfigurationView port = new CoreAssetConfiguration(manager, 5, 52, 28, 43, "port", 2, 30);
        bts.answer(AssetRequestMessage.class, r -> new ErrorMessage(r.getScenarioId(), 7));
        port.enable(listener, 50);
        // A plain error reply goes to onError rather than onFailure, and no acceptance comes
        // before it.
        assertEquals("error 7", next());
        port.disable(listener, 50);
        assertEquals("error 7", next());
        bts.answerTimeout(AssetRequestMessage.class);
        port.enable(listener, 50);
        assertEquals("failure 28", next());
        bts.answer(AssetRequestMessage.class, r -> {
            bts.send(new ErrorMessage(r.getScenarioId(), ErrorMessage.SUCCESS));
            return new TimeoutMessage(r.getScenarioId());
        });
        // A timeout message after acceptance fails with the same code 28 as a timeout with no
        // reply at all.
        port.disable(listener, 50);
        assertEquals("accepted", next());
        assertEquals("failure 28", next());
        // an unknown priority fails the task
        port.enable(listener, 1);
        assertEquals("failure 30", next());

        // Snapshot mode fails the task with 85; the JVM-wide property is cleared in finally.
        System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, "true");
        try {
            port.enable(listener, 49);
            assertEquals("failure 85", next());
        } finally {
            System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
        }
    }

    @Test
    public void unitUpdate() throws Exception {
        ConfigurationItem unit = new ConfigurationItem(1, "unit");
        ConfigurationItem first = new ConfigurationItem(2, "first");
        unit.addChild(first);
        unit.addChild(new ConfigurationItem(3, "second"));
        // Once added, the unit is reachable through the manager by its id, and its children can
        // then be removed by their own id.
        manager.addConfiguration(unit);
        ((ConfigOwner) manager.findNode(1)).removeChildById(3);
        assertEquals(1, unit.getChildren().size());
        assertSame(first, unit.getChildren().get(0));
        unit.addListener(listener);

        bts.answer(UnitRequestMessage.class, r -> new ErrorMessage(r.getScenarioId(), 7));
        // Unit update results reach the item's listener: errors and timeouts as onEvent codes,
        // success as a reset that clears the unit's children.
        manager.updateUnit(1);
        assertEquals("event 7", next());
        bts.answerTimeout(UnitRequestMessage.class);
        manager.updateUnit(1);
        assertEquals("event 28", next());
        bts.answer(UnitRequestMessage.class, r -> new ErrorMessage(r.getScenarioId(), ErrorMessage.SUCCESS));
        manager.updateUnit(1);
        assertEquals("reset", next());
        assertTrue(unit.getChildren().isEmpty());
        // The third message received is the successful update request, and it names unit 1.
        assertEquals(1, ((UnitRequestMessage) bts.getReceived().get(2)).getUnitId());
    }

    @Test
    public void idsNodesAndCells() throws Exception {
        ConfigurationItem unit = new ConfigurationItem(1, "unit");
        // Primary and secondary ids are kept in separate collections.
        unit.addPrimaryId(4);
        unit.addSecondaryId(6);
        assertEquals(Arrays.asList(4, 6), Arrays.asList(unit.getPrimaryIds().iterator().next(),
                unit.getSecondaryIds().iterator().next()));
        manager.addConfiguration(unit);
        CoreAssetConfiguration port = new CoreAssetConfiguration(manager, 5, 52, 28, 43, "port", 2, 30);
        // the site holds no node 9 (any more)
        port.addNodeId(9);
        // Node ids are resolved through the manager, so the unit added above is found by its name.
        port.addNodeId(1);
        assertSame(unit, port.getNodeByName("unit"));

        ConfigurationView copy = port.copy();
        copy.addNode(unit);
        copy.addCell(new CellConfiguration(manager, 4, 0, 0, "cell", 0, 0, 0));
        copy.removeNodeAt(1);
        copy.removeCellAt(4);
        assertTrue(copy.getNodeList().isEmpty());
        assertTrue(copy.getCells().isEmpty());
    }

    private static Message result(int scenarioId) {
        // Builds a result message around a bare result element in a fresh DOM document; checked
        // parser errors are rethrown unchecked so the helper fits inside answer functions.
        try {
            return new AssetFlags(scenarioId, DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                    .createElement("result"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String next() throws InterruptedException {
        // Returns null after five seconds so a missing callback fails the comparison instead of
        // blocking.
        return events.poll(5, TimeUnit.SECONDS);
    }

    /**
     * One object serves as both result and configuration listener; the change and update callbacks
     * record nothing, so they never appear on the queue.
     */
    private final class Events implements ResultListener, ConfigurationListener {
        public void onRequestAccepted() {
            events.add("accepted");
        }

        public void onError(int errorCode) {
            events.add("error " + errorCode);
        }

        public void onFailure(int resultCode) {
            events.add("failure " + resultCode);
        }

        public void onSuccess() {
            events.add("success");
        }

        public void configurationChanged(Configuration configuration) {
        }

        public void configurationReset() {
            events.add("reset");
        }

        public void itemUpdated(int id, int type) {
        }

        public void itemChanged(int id, int type) {
        }

        public void onEvent(int code) {
            events.add("event " + code);
        }
    }
}
