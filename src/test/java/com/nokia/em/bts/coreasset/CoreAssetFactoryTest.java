/*
 * Exercises the static factory the way callers use it. It covers creating connections with and
 * without snapshot mode, and the single scenario factory that follows the newest connection. It
 * also covers alarm and security handlers and the registration of services and snapshot callbacks.
 * The tests share the factory's static state and JVM system properties, so each test restores the
 * flags and properties it changes in a finally block.
 */
package com.nokia.em.bts.coreasset;

import static java.util.stream.Collectors.toSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.configuration.ConfigurationSettings;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceType;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.alarm.AlarmHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.standin.BtsStandIn;

/** Connections, the scenario factories and the runtime services, as a caller gets them. */
public class CoreAssetFactoryTest {

    @Test
    public void connectionsHandTheirRawMessagesToTheParser() throws Exception {
        // The connection created with a time-zone listener is kept, so the two-argument overload
        // hands back that same instance instead of a new one.
        BtsConnection registered = CoreAssetFactory.createConnection((TimeZoneListener) null);
        assertSame(registered, CoreAssetFactory.createConnection(null, true));
        // Both an unregistered and a registered connection must route raw BTS text into the
        // core-asset parser.
        assertParsesRaw(CoreAssetFactory.createConnection());
        assertParsesRaw(registered);
        // Snapshot mode is read from a JVM-wide system property, which is why it is cleared in
        // finally; left set, every later test would receive snapshot connections.
        System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, "true");
        try {
            for (BtsConnection snapshot : Arrays.asList(CoreAssetFactory.createConnection(),
                    CoreAssetFactory.createConnection((TimeZoneListener) null))) {
                assertTrue(snapshot instanceof SnapshotBTSConnectionImpl);
                assertParsesRaw(snapshot);
            }
        } finally {
            System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
        }
    }

    /** Only a registered parser turns a malformed payload into the parser's exception. */
    private static void assertParsesRaw(BtsConnection connection) {
        BtsStandIn bts = new BtsStandIn();
        bts.connect(connection);
        try {
            // The header element is never closed, so parsing must fail; reaching fail() means the
            // raw text did not go through the parser.
            bts.send("<reply><header>");
            fail();
        } catch (InstantiationException expected) {
            // thrown by CoreAssetMessageParser
        }
    }

    @Test
    public void scenarioFactoryIsKeptAndFollowsTheConnection() throws Exception {
        BtsConnection first = CoreAssetFactory.createConnection();
        BtsConnection second = CoreAssetFactory.createConnection();
        BtsStandIn firstBts = new BtsStandIn();
        firstBts.connect(first);
        BtsStandIn secondBts = new BtsStandIn();
        secondBts.connect(second);
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // The factory is shared across connections: fetching it again with the second connection
        // below yields this same object.
        ScenarioFactory factory = CoreAssetFactory.getScenario(first);
        factory.createPerformanceReportWithSource(new PerformanceType() {
            public void transferStarted() {
                heard.add("started");
            }

            public void transferFinished() {
                heard.add("finished");
            }

            public void fileTransferred(String executeId, File file) {
                heard.add(executeId);
            }
        }, status -> { }, null, null, null, false);

        assertSame(factory, CoreAssetFactory.getScenario(second));
        // Both notifications carry empty file lists, so the test waits only for the start and
        // finish callbacks, up to five seconds each before poll returns null and the assertion
        // fails.
        firstBts.send(new PerformanceNotification(900, new FileInfo[0]));
        secondBts.send(new PerformanceNotification(901, new FileInfo[0]));
        assertEquals("started", heard.poll(5, TimeUnit.SECONDS));
        assertEquals("finished", heard.poll(5, TimeUnit.SECONDS));
        // The report was registered while the first connection was current, yet the
        // acknowledgement goes to the second BTS with scenario id 901 and nothing reaches the
        // first, so the shared factory answers over the latest connection.
        assertEquals(901, ((FileAckMessage) secondBts.getReceived().get(0)).getScenarioId());
        assertTrue(firstBts.getReceived().isEmpty());

        // createScenarios yields one factory per message target; comparing them as a set makes the
        // order irrelevant.
        assertEquals(EnumSet.allOf(MessageTarget.class), CoreAssetFactory.createScenarios(first).stream()
                .map(f -> ((ScenarioFactoryImpl) f).getDeviceType()).collect(toSet()));
    }

    @Test
    public void runtimeServicesReachTheRuntime() throws Exception {
        BtsConnection connection = CoreAssetFactory.createConnection();
        // An explicit target is kept; without one, and for the default handler created with no
        // connection, the target is BTS.
        assertEquals(MessageTarget.TRS, CoreAssetFactory.createAlarmHandler(connection, MessageTarget.TRS).getTarget());
        assertEquals(MessageTarget.BTS, CoreAssetFactory.createAlarmHandler(connection).getTarget());
        assertEquals(MessageTarget.BTS, CoreAssetFactory.createDefaultAlarmHandler().getTarget());
        CoreAssetFactory.recordingEnabled = true; // as a scenario may have left it; the factory leaves the flags alone
        try {
            assertEquals(EnumSet.allOf(MessageTarget.class), CoreAssetFactory.createAlarmHandlers(connection).stream()
                    .map(AlarmHandler::getTarget).collect(toSet()));
            CoreAssetFactory.createScenarios(connection);
            assertTrue(CoreAssetFactory.recordingEnabled);
            // Creating scenarios must not switch on the configuration control flag either.
            assertFalse(ConfigurationSettings.controlFlag);
        } finally {
            CoreAssetFactory.recordingEnabled = false;
        }
        assertNotNull(CoreAssetFactory.createSecurityHandler(connection));

        // a service set again replaces the one of its kind
        FtpService ftp = new FtpService() { };
        CoreAssetFactory.setFtpService(new FtpService() { });
        CoreAssetFactory.setFtpService(ftp);
        assertSame(ftp, CoreAssetFactory.getFtpService());

        // of two licence scenarios only the last one registered saves into a snapshot
        List<String> saved = new CopyOnWriteArrayList<>();
        for (SnapshotCallback licences : Arrays.asList(snapshotPart("older", saved), snapshotPart("newer", saved))) {
            CoreAssetFactory.registerSnapshotCallback(licences);
            CoreAssetFactory.registerLicenceScenario(licences);
        }
        // Snapshots are taken only after the factory enables them; shutdown below turns the
        // setting back off, which the last assertion checks.
        CoreAssetFactory.setSnapshotEnabled(true);
        MasterRuntime.takeSnapshot("snapshot1", SnapshotLevel.ALL_DATA, null);
        assertEquals(Arrays.asList("newer"), saved);
        CoreAssetFactory.shutdown();
        assertFalse(CoreAssetFactory.isSnapshotEnabled());
    }

    /**
     * Builds a snapshot callback that appends its name to the shared list when saved; it offers no
     * saving tasks (null) and needs no localisation.
     */
    private static SnapshotCallback snapshotPart(String name, List<String> saved) {
        return new SnapshotCallback() {
            public Collection<?> getSavingTasks(SnapshotLevel level) {
                return null;
            }

            public boolean isLocalisationRequired() {
                return false;
            }

            public void save(String folder, SnapshotLevel level, SnapshotProgress progress) {
                saved.add(name);
            }

            public void cancel(SnapshotProgress progress) {
            }
        };
    }
}
