/*
 * Builds each BTS scenario with one constructor call per method, handing it the factory's current
 * connection and, in most methods, the current deviceType, so setConnection and setDeviceType
 * shape only scenarios created afterwards. Instance state is the connection, the device target and
 * one PerformanceNotificationHandler that the first performance report request creates and later
 * ones share. Static state is shared by every instance: the stored file transfer settings, the
 * instanceCount counter and the lookupStrings table, whose entries the timed BTS test methods pass
 * to TimedBtsTestScenario. Methods that differ only in argument types or order reach different
 * constructors, so argument order matters.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaBooleanScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDataScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCountScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameterScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCellParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLevelScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptionParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndexedScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaCell;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValueParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndexParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeGroupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValue;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIdentifierScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOption;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.Reporter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TimedBtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestLevelScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultFileTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestReportScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsQueryScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSettingsScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestItem;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitoring;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationLongScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileJobParams;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationJobScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileLongParams;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileFetchScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTypedScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceIndexedScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyItem;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyParams;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSourceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRecordScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioWithType;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsIndexParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ControlScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigOption;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSimpleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioWaiter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNameParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ErrorReporter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ParameterizedScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStartScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceStatusListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceTransferScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceNamedScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceNotificationHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceType;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSource;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMode;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceReportScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteCommandScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRunner;
import com.nokia.em.bts.coreasset.scenario.reset.BtsResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.BtsResetFlagScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetRetryScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareFetchScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTransferHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileCollector;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TestTechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenarioEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogType;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogNamedScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCreationScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogOptions;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParams;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioType;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcnonoBackhaulOptions;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcnonoBackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulFlagScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationParams;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountParams;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSettings;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupParams;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestParams;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Scenario Factory facilitate to create all BTS scenarios.
 */
public class ScenarioFactoryImpl implements ScenarioFactory {

    /**
     * Replaced by setConnection; every create method reads it at call time, so each scenario gets
     * the connection that was current when it was built.
     */
    private BtsConnection connection;

    /**
     * The target handed to most scenarios; it stays BTS unless the two-argument constructor or
     * setDeviceType changes it.
     */
    private MessageTarget deviceType = Message.MessageTarget.BTS;

    /**
     * Null until the first performance report method creates it from the connection current then;
     * after that one handler serves every performance scenario this factory builds.
     */
    private PerformanceNotificationHandler notificationHandler;


    /**
     * Default constructor
     * 
     * @param btsConnection
     */
    public ScenarioFactoryImpl(final BtsConnection btsConnection) {
        // Leaves deviceType at its BTS default and notificationHandler null.
        this.connection = btsConnection;
    }


    /**
     * 
     * Constructor for ScenarioFactory.
     * 
     * @param connection
     * @param deviceType
     */
    public ScenarioFactoryImpl(final BtsConnection connection, final MessageTarget deviceType) {
        // Takes the target as given; a null deviceType is not rejected here and would be passed on
        // to scenarios.
        this.connection = connection;
        this.deviceType = deviceType;
    }


    /**
     * Sets the current connection and hands it to the performance notification handler, if one exists.
     * 
     * @param connection
     *            the new connection which should be used.
     */
    public void setConnection(final BtsConnection connection) {
        // The handler is closed before it gets the new connection; scenarios already built keep
        // the connection they were given.
        this.connection = connection;
        if (notificationHandler != null) {
            notificationHandler.close();
            notificationHandler.setConnection(connection);
        }
    }


    /**
     * Gets the target of the commands.
     * 
     * @return Target type
     */
    public MessageTarget getDeviceType() {
        // Returns the field as it is now; scenarios built earlier may hold an older value.
        return deviceType;
    }


    /**
     * Sets the target of the commands.
     * 
     * @param deviceType
     *            As Target type
     */
    public void setDeviceType(final MessageTarget deviceType) {
        // Affects only scenarios created after this call, since each method reads the field when
        // it runs.
        this.deviceType = deviceType;
    }


    /**
     * Stores the File transfer settings.
     * 
     */
    public static void setFileTransferSettings(final FileInfo file) {
        // Static, so the stored reference is shared by every factory; passing null makes
        // getFileTransferSettings return null. The object is kept, not copied.
        fileTransferSettings = file;
    }


    /**
     * Provides a copy of the stored FileTransferSettings, or null if none are stored.
     */
    public static FileInfo getFileTransferSettings() {
        final FileInfo retValue;

        // The null check comes first, so nothing is built when no settings are stored.
        if (fileTransferSettings == null) {
            retValue = null;

        } else {
            // A new FileInfo built from host, port, user and password, so changes the caller makes
            // to it do not reach the stored object.
            retValue = new FileInfo(fileTransferSettings.getHost(), fileTransferSettings.getPort(), fileTransferSettings.getUser(), fileTransferSettings.getPassword());
        }

        return retValue;
    }


    /**
     * ScenarioFactory provides this method to build a Commissioning scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return Commissioning scenario
     */
    @Override
    public final Scenario createCommissioningScenario(final CommissioningCallback listener) {
        // The listener comes before the connection here, and no deviceType is passed, so this
        // scenario does not receive the factory's target.
        return new CommissioningScenario(listener, connection);
    }


    /**
     * ScenarioFactory provides this method to build a detailed FrequencyDifference scenario.
     * 
     * @return frequencyDifferenceScenario
     */
    @Override
    public final Scenario createFrequencyDifferenceDetailed(final FrequencyDifferenceParams listener, final FrequencyDifferenceParams.FrequencyDifferenceMode mode,
            final FrequencyDifferenceParams.FrequencyDifferenceType type, final FrequencyDifferenceParams.FrequencyDifferenceOptions options) {
        // The only frequency difference variant that adds options; listener, mode and type go
        // through unchanged before the target.
        return new FrequencyDifferenceTypedScenario(connection, listener, mode, type, options, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a FrequencyDifference scenario.
     * 
     * @return frequencyDifferenceScenario
     */
    @Override
    public final Scenario createFrequencyDifference(final FrequencyDifferenceParams listener, final FrequencyDifferenceParams.FrequencyDifferenceMode mode,
            final FrequencyDifferenceParams.FrequencyDifferenceType type) {
        // Same scenario class without options or name; which constructor runs depends only on the
        // argument list.
        return new FrequencyDifferenceTypedScenario(connection, listener, mode, type, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a named FrequencyDifference scenario.
     * 
     * @return frequencyDifferenceScenario
     */
    @Override
    public final Scenario createFrequencyDifferenceNamed(final FrequencyDifferenceParams listener, final FrequencyDifferenceParams.FrequencyDifferenceMode mode, final String name,
            final FrequencyDifferenceParams.FrequencyDifferenceType type) {
        // Adds a name between mode and type; otherwise the same as createFrequencyDifference.
        return new FrequencyDifferenceTypedScenario(connection, listener, mode, name, type, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a HW scenario.
     * 
     * @return hardwareScenario
     */
    @Override
    public final Scenario createHwPeripheral(final HwParameter listener, final HwParameter.PeripheralMode direction, final int channel, final int slot, final HwParameter.PeripheralKind trigger) {
        // Direction, channel, slot and trigger are forwarded in that order before the target;
        // channel and slot are not range-checked here.
        return new ControlScenario(connection, listener, direction, channel, slot, trigger, deviceType);

    }


    /**
     * ScenarioFactory provides this method to build a Hardware management scenario.
     * 
     * @return InterruptibleScenario
     */
    @Override
    public final Scenario createHwManagement(final HwCheckParams listener, final boolean flag) {
        // The boolean is forwarded unchanged between the listener and the target.
        return new InterruptibleScenario(connection, listener, flag, deviceType);

    }


    /**
     * ScenarioFactory provides this method to build a GPS scenario with a flag.
     */
    @Override
    public final Scenario createGpsFlag(final GpsScenarioCallback listener, final int index, final boolean flag) {
        // The index and flag come before deviceType.
        return new GpsScenarioWithType(connection, listener, index, flag, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a GPS scenario.
     */
    @Override
    public final Scenario createGpsIndexed(final GpsIndexParams listener, final int index) {
        // Unlike createGpsFlag, this passes no deviceType, so setDeviceType has no influence on
        // what this scenario receives.
        return new GpsScenario(connection, listener, index);
    }

    /**
     * Static and shared by all instances; the static initializer sets it to null, the value it
     * already has by default.
     */
    private static FileInfo fileTransferSettings;


    /**
     * This method provides service for RAE parameters.
     * 
     * @return Scenario
     */
    @Override
    public Scenario createRaeIndexed(final RaeParameter listener, final int index) {
        // No deviceType is passed, so this scenario does not get the factory's target.
        return new RaeParameterScenario(connection, listener, index);
    }


    /**
     * ScenarioFactory provides this method to build a technical log scenario.
     */
    @Override
    public final Scenario createTechLogWithMap(final TechLogType listener, final String path, final int index, final Map<Long, Long> values) {
        // Path, index and the long-to-long map go through unchanged; the map is passed by
        // reference, not copied.
        return new TestTechLogScenario(connection, listener, path, index, values, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a technical log scenario.
     */
    @Override
    public final Scenario createTechLogList(final TechLogType listener, final int index, final List<TechLogScenarioEntry> entries) {
        // The entries list is shared with the caller, not copied, so later changes to it can reach
        // the scenario.
        return new TestTechLogScenario(connection, listener, index, entries, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a technical log scenario.
     */
    @Override
    public final Scenario createTechLog(final TechLogType listener) {
        // Only the connection and listener are passed: no path and no deviceType.
        return new TestTechLogScenario(connection, listener);
    }


    /**
     * ScenarioFactory provides this method to build a technical log scenario.
     */
    @Override
    public final Scenario createTechLogNamed(final TechLogType listener,
            final String path) {
        // Path-only variant with the target appended.
        return new TestTechLogScenario(connection, listener, path, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a named technical log scenario.
     */
    @Override
    public final Scenario assignTechLogName(final TechLogType listener, final String name) {
        // Passes the name before deviceType, while createTechLogIds passes deviceType before the
        // name; the order selects different TechLogNamedScenario constructors.
        return new TechLogNamedScenario(connection, listener, name, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a Tech log scenario.
     */
    @Override
    public final Scenario createTechLogIds(final TechLogType listener, final String name, final List<Integer> ids) {
        // deviceType comes third here, ahead of the name and the ids list, which is passed by
        // reference.
        return new TechLogNamedScenario(connection, listener, deviceType, name, ids);
    }


    /**
     * ScenarioFactory provides this method to build a SetRnd scenario.
     */
    @Override
    public final Scenario createSetRnd(final SetRndListener listener, final String path) {
        // The path precedes deviceType, the reverse of createSetRndIds.
        return new SetRndScenario(connection, listener, path, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a SetRnd scenario.
     */
    @Override
    public final Scenario createSetRndIds(final SetRndListener listener, final String path, final List<Integer> ids) {
        // deviceType precedes the path and ids; the ids list is handed over by reference.
        return new SetRndScenario(connection, listener, deviceType, path, ids);
    }


    /**
     * ScenarioFactory provides this method to build an antenna scenario.
     * 
     * @return AntennaStatusScenario
     */
    @Override
    public final Scenario createAntennaByIndex(final AntennaParameter listener, final int index) {
        // Passes only the index and the target after the listener.
        return new AntennaStatusScenario(connection, listener, index, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build an antenna scenario.
     */
    @Override
    public final Scenario createAntennaGain(final AntennaParameter listener, final int index, final float azimuth, final float tilt) {
        // Azimuth and tilt are passed as primitive floats after the index, so neither can be null.
        return new AntennaScenario(connection, listener, index, azimuth, tilt, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build an antenna scenario.
     */
    @Override
    public final Scenario createAntennaFlag(final AntennaParameter listener, final int index, final boolean flag) {
        // The flag goes between the index and the target.
        return new AntennaBooleanScenario(connection, listener, index, flag, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build an antenna scenario.
     */
    @Override
    public final Scenario createAntennaData(final AntennaConfig listener, final int index, final Float value, final Byte[] data) {
        // Boxed Float and Byte[] parameters: value may be null, and the data array is handed over
        // by reference, not copied.
        return new AntennaDataScenario(connection, listener, index, value, data, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build an antenna scenario.
     */
    @Override
    public final Scenario createAntennaRange(final AntennaConfig listener, final int index, final float first, final float second) {
        // Two primitive floats select a different AntennaDataScenario constructor than the Float
        // and Byte[] pair of createAntennaData.
        return new AntennaDataScenario(connection, listener, index, first, second, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build an antenna configuration scenario.
     */
    @Override
    public final Scenario createAntennaCount(final AntennaConfig listener, final int index, final int count) {
        // The count goes in as an int after the index and is not checked here.
        return new AntennaCountScenario(connection, listener, index, count, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build an antenna scenario.
     * 
     * @return scenario
     */
    @Override
    public final Scenario createAntennaMixed(final AntennaConfig listener, final int index, final int state, final float tilt) {
        // State and tilt follow the index in that order, then the target.
        return new AntennaManagementScenario(connection, listener, index, state, tilt, deviceType);
    }


    /**
     * Public, static and unsynchronized. Only createPerformanceReportWithSource increases it, and
     * only while CoreAssetFactory.recordingEnabled is true; createPerformanceReportFull reads it.
     */
    public static int instanceCount;

    /**
     * Twenty-two entries filled once by the static initializer; each timed BTS test method passes
     * one fixed index.
     */
    private static final String[] lookupStrings;
    static {
        // Each entry is decoded by XOR with a repeating five-value key.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[22];
        // The key position restarts at 0 for every entry, because cidx is reset for each string.
        for (int idx = 0; idx < encoded.length; idx++) {
            final char[] chars = encoded[idx].toCharArray();
            int cidx = 0;
            while (cidx < chars.length) {
                final int key;
                // Keys cycle 125, 10, 118, 44, 73, so positions 0, 5 and 10 use the same key.
                switch (cidx % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[cidx] = (char) (chars[cidx] ^ key);
                ++cidx;
            }
            // Interned, so equal entries are the same String instance.
            decoded[idx] = new String(chars).intern();
        }
        lookupStrings = decoded;
        // Static initializers run in textual order and the field has no initializer of its own, so
        // this leaves it null, as it already was.
        fileTransferSettings = null;
    }


    /**
     * Creates the handler on first use with the current connection and reuses it on later calls.
     * This variant sets neither type nor mode on it, so it keeps whatever earlier calls set.
     */
    @Override
    public final Scenario createPerformanceReport(final PerformanceSource listener, final FileTransferListener transferListener, final String path, final Map values,
            final boolean flag) {
        if (notificationHandler == null) {
            notificationHandler = new PerformanceNotificationHandler(connection);
        }
        return new PerformanceReportScenario(connection, listener, transferListener, notificationHandler, path, values, flag, deviceType);
    }


    @Override
    public final Scenario createPerformanceReportWithSource(final PerformanceType type, final PerformanceSource listener, final FileTransferListener transferListener,
            final String path, final Map values, final boolean flag) {
        // Sets the type on the shared handler before building the scenario. Example: with
        // instanceCount 2 and recording on, the count becomes 3; with recording off it stays 2.
        int count = instanceCount;
        if (notificationHandler == null) {
            notificationHandler = new PerformanceNotificationHandler(connection);
        }
        notificationHandler.setType(type);
        final PerformanceReportScenario scenario = new PerformanceReportScenario(connection, listener, transferListener, notificationHandler, path, values, flag,
                deviceType);
        if (CoreAssetFactory.recordingEnabled) {
            count++;
            instanceCount = count;
        }
        return scenario;
    }


    @Override
    public final Scenario createPerformanceReportFull(final PerformanceMode mode, final PerformanceType type, final PerformanceSource listener,
            final FileTransferListener transferListener, final String path, final Map values, final boolean flag) {
        // Sets type and mode on the shared handler. When instanceCount is not zero, each call
        // flips CoreAssetFactory.recordingEnabled, so starting from true one call makes it false
        // and the next true again; with instanceCount 0 the flag is left alone.
        final int count = instanceCount;
        if (notificationHandler == null) {
            notificationHandler = new PerformanceNotificationHandler(connection);
        }
        notificationHandler.setType(type);
        notificationHandler.setMode(mode);
        final PerformanceReportScenario scenario = new PerformanceReportScenario(connection, listener, mode, transferListener, notificationHandler, path, values, flag,
                deviceType);
        if (count != 0) {
            CoreAssetFactory.recordingEnabled = !CoreAssetFactory.recordingEnabled;
        }
        return scenario;
    }


    @Override
    public final Scenario createFrequencyJob(final com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioListener listener, final FileTransferListener transferListener) {
        // transferListener is passed before listener, the reverse of this method's parameter
        // order; the listener type is the frequencydifferencedata ScenarioListener.
        return new FrequencyDifferenceDataScenario(connection, transferListener, listener, deviceType);
    }


    @Override
    public final Scenario createFileTransfer(final FileTransferListener transferListener, final File file, final boolean flag) {
        // The file and flag come before the target; the File is handed over as given.
        return new FileTransferScenario(connection, transferListener, file, flag, deviceType);
    }


    @Override
    public final Scenario createSoftwareTransfer(final FileTransferListener transferListener, final SoftwareTransferHandler options, final File file,
            final boolean flag) {
        // Adds the SoftwareTransferHandler before the file, which selects a different
        // FileTransferScenario constructor than createFileTransfer.
        return new FileTransferScenario(connection, transferListener, options, file, flag, deviceType);
    }


    @Override
    public final Scenario createFileTransferJob(final FileTransferListener transferListener) {
        // Only the transfer listener and the target are passed.
        return new SoftwareFetchScenario(connection, transferListener, deviceType);
    }


    @Override
    public final Scenario createLicence(final LicenceStatusListener listener, final String path) {
        // The path goes through unchanged before the target.
        return new LicenceTransferScenario(connection, listener, path, deviceType);
    }


    @Override
    public final Scenario createLicenceByTime(final LicenceStatusListener listener, final long id) {
        // Passes a null name with the given id. By contrast, assignLicence passes a name and -1L,
        // and createLicenceOnly passes null and -1L.
        return new LicenceScenario(connection, listener, null, id, deviceType);
    }


    @Override
    public final Scenario assignLicence(final LicenceStatusListener listener, final String name) {
        // Passes -1L in the id position next to the name.
        return new LicenceScenario(connection, listener, name, -1L, deviceType);
    }


    @Override
    public final Scenario createLicenceOnly(final LicenceStatusListener listener) {
        // Neither name nor id: null and -1L.
        return new LicenceScenario(connection, listener, null, -1L, deviceType);
    }


    @Override
    public final Scenario createLicenceNamed(final LicenceStatusListener listener, final String name) {
        // Uses LicenceNamedScenario rather than LicenceScenario for the name.
        return new LicenceNamedScenario(connection, listener, name, deviceType);
    }


    @Override
    public final Scenario createFrequency(final FrequencyParams listener) {
        // Listener and target only.
        return new FrequencyDifferenceSourceScenario(connection, listener, deviceType);
    }


    @Override
    public final Scenario assignFrequency(final FrequencyParams listener) {
        // Same arguments as createFrequency but a different scenario class.
        return new FrequencyDifferenceScenario(connection, listener, deviceType);
    }


    @Override
    public final Scenario createFrequencyIndexed(final FrequencyParams listener, final int index) {
        // Adds the index before the target.
        return new FrequencyDifferenceIndexedScenario(connection, listener, index, deviceType);
    }


    @Override
    public final Scenario createBtsTestFull(final ScenarioListener2 listener, final int id, final float value, final Vector first, final Vector second, final Vector third,
            final Vector fourth, final Vector fifth, final boolean flag, final String name, final int start, final int end) {
        // Five raw Vectors are handed over by reference in declared order; their element types are
        // not checked at compile time or here.
        return new ResultFileTestScenario(connection, listener, id, value, first, second, third, fourth, fifth, flag, name, start, end, deviceType);
    }


    @Override
    public Scenario createBtsTestFloat(final ScenarioListener2 listener, final int id, final float value, final Vector items, final boolean flag, final String name,
            final int start, final int end, final String extra) {
        // One raw Vector plus a trailing extra string; the float value comes right after id.
        return new ResultFileTestScenario(connection, listener, id, value, items, flag, name, start, end, extra, deviceType);
    }


    @Override
    public Scenario createBtsTestVector(final ScenarioListener2 listener, final int id, final Vector items, final boolean flag, final String name, final int start,
            final int end, final String extra) {
        // Same as createBtsTestFloat without the float value.
        return new ResultFileTestScenario(connection, listener, id, items, flag, name, start, end, extra, deviceType);
    }


    @Override
    public Scenario createBtsTestVectorStr(final ScenarioListener2 listener, final int id, final Vector items, final String name, final int start, final int end,
            final String extra) {
        // Drops the boolean flag, so name follows items directly.
        return new ResultFileTestScenario(connection, listener, id, items, name, start, end, extra, deviceType);
    }


    @Override
    public Scenario createBtsTestVectorFirst(final ScenarioListener2 listener, final Vector items, final int id, final String name, final int start, final int end,
            final String extra) {
        // Items come before id here, the reverse of createBtsTestVectorStr, which picks another
        // constructor.
        return new ResultFileTestScenario(connection, listener, items, id, name, start, end, extra, deviceType);
    }


    @Override
    public final Scenario createTestInfo(final BtsCallback spec, final String name, final int id) {
        // Name and id follow the callback; the target is appended.
        return new BtsTestReportScenario(connection, spec, name, id, deviceType);
    }


    @Override
    public final Scenario createTestWithAction(final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener request, final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener.TestLevel type, final String name) {
        // Passes the btstests ScenarioListener and its TestLevel value together with the name.
        return new TestLevelScenario(connection, request, type, name, deviceType);
    }


    @Override
    public final Scenario createTestLong(final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener request, final long time, final String name) {
        // The long time value sits between the request and the name.
        return new ResetScenario(connection, request, time, name, deviceType);
    }


    @Override
    public final Scenario createTestRequest(final BtsTestRequest listener) {
        // Listener and target only.
        return new BtsQueryScenario(connection, listener, deviceType);
    }


    @Override
    public final Scenario createBtsTestWithSpec(final ScenarioListener2 listener, final BtsTestSpec settings) {
        // The settings object is handed over by reference.
        return new BtsSettingsScenario(connection, listener, settings, deviceType);
    }


    @Override
    public final Scenario createBtsTestTiming(final ScenarioListener2 listener, final BtsCallback spec, final int id, final int subId, final int index, final long time,
            final int count) {
        // Seven values after the listener go through in declared order, ending with deviceType.
        return new BtsTestScenario(connection, listener, spec, id, subId, index, time, count, deviceType);
    }


    @Override
    public final Scenario createHwVersion(final HwHandler handler, final int index) {
        // Handler and index, then the target.
        return new HwScenario(connection, handler, index, deviceType);
    }


    @Override
    public final Scenario createBtsTimedString(final ScenarioListener2 listener, final BtsCallback callback, final int id, final int subId, final String name,
            final int interval) {
        // name must not be null, as equals is called on it. Matching lookupStrings[6] builds a
        // TimedBtsTestScenario tagged with lookupStrings[7] that drops callback, interval and
        // deviceType; any other name gives a BtsTestScenario with callback and interval but no
        // deviceType.
        if (name.equals(lookupStrings[6])) {
            return new TimedBtsTestScenario(connection, listener, lookupStrings[7], id, subId);
        }
        return new BtsTestScenario(connection, listener, callback, id, subId, name, interval);
    }


    @Override
    public Scenario createBtsTimed(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue, final long endValue) {
        // Entry 14 tags this variant, and null fills the flag position.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[14], id, subId, index, startValue, endValue, null, deviceType);
    }


    @Override
    public Scenario createBtsTimedFlag(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue, final long endValue,
            final boolean flag) {
        // Entry 5; the same argument shape as createBtsTimed with a boxed flag instead of null.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[5], id, subId, index, startValue, endValue, Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario createBtsTimedNamed(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue, final long endValue,
            final int count, final String name) {
        // Entry 10; count and name follow endValue, and the flag is null.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[10], id, subId, index, startValue, endValue, count, name, null, deviceType);
    }


    @Override
    public Scenario createBtsTimedNamedFlag(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final int count, final String name, final boolean flag) {
        // Entry 0; the same as createBtsTimedNamed with a boxed flag.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[0], id, subId, index, startValue, endValue, count, name, Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario createBtsTimedFloat(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue, final float level,
            final long endValue) {
        // Entry 13; a fixed 3L is inserted between startValue and level, and the flag is null.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[13], id, subId, index, startValue, 3L, level, endValue, null, deviceType);
    }


    @Override
    public Scenario createBtsTimedFloatFlag(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final float level, final long endValue, final boolean flag) {
        // Entry 9; the same as createBtsTimedFloat with a boxed flag.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[9], id, subId, index, startValue, 3L, level, endValue, Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario assignBtsTimed(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue) {
        // Entry 18; the same arguments as createBtsTimed, only the tag entry differs.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[18], id, subId, index, startValue, endValue, null, deviceType);
    }


    @Override
    public Scenario assignBtsTimedFlag(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final boolean flag) {
        // Entry 1; the same as createBtsTimedFlag apart from the tag entry.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[1], id, subId, index, startValue, endValue, Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario configureBtsTimed(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue) {
        // The tag, entry 15, comes after endValue instead of after the listener, which selects a
        // different constructor.
        return new TimedBtsTestScenario(connection, listener, id, subId, index, startValue, endValue, lookupStrings[15], deviceType);
    }


    @Override
    public Scenario createBtsTimedLong(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue, final long endValue,
            final long stepValue) {
        // Entry 17; stepValue follows endValue, and the flag is null.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[17], id, subId, index, startValue, endValue, stepValue, null, deviceType);
    }


    @Override
    public Scenario createBtsTimedLongFlag(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final long stepValue, final boolean flag) {
        // Entry 11; the same as createBtsTimedLong with a boxed flag.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[11], id, subId, index, startValue, endValue, stepValue, Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario assignBtsTimedLongNamed(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final long stepValue, final int count, final String name) {
        // Entry 2; identical arguments to createBtsTimedLongNamed, which uses entry 20.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[2], id, subId, index, startValue, endValue, stepValue, count, name, null,
                deviceType);
    }


    @Override
    public Scenario assignBtsTimedLongNamedFlag(final ScenarioListener2 listener, final int id, final int subId, final int index,
            final long startValue, final long endValue, final long stepValue, final int count, final String name, final boolean flag) {
        // Entry 8; the same as assignBtsTimedLongNamed with a boxed flag.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[8], id, subId, index, startValue, endValue, stepValue, count, name,
                Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario createBtsTimedLongNamed(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final long stepValue, final int count, final String name) {
        // Entry 20; stepValue, count and name follow endValue, and the flag is null.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[20], id, subId, index, startValue, endValue, stepValue, count, name, null,
                deviceType);
    }


    @Override
    public Scenario createBtsTimedLongNamedFlag(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final long stepValue, final int count, final String name, final boolean flag) {
        // Entry 21; the boxed flag version of createBtsTimedLongNamed.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[21], id, subId, index, startValue, endValue, stepValue, count, name,
                Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario assignBtsTimedLong(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final long stepValue) {
        // Entry 4; the same arguments as createBtsTimedLong, which uses entry 17.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[4], id, subId, index, startValue, endValue, stepValue, null, deviceType);
    }


    @Override
    public Scenario assignBtsTimedLongFlag(final ScenarioListener2 listener, final int id, final int subId, final int index, final long startValue,
            final long endValue, final long stepValue, final boolean flag) {
        // Entry 19; the boxed flag version of assignBtsTimedLong.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[19], id, subId, index, startValue, endValue, stepValue, Boolean.valueOf(flag),
                deviceType);
    }


    @Override
    public Scenario createBtsNamed(final ScenarioListener2 listener, final int id, final String name) {
        // Entry 3 with only the id and name.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[3], id, name, deviceType);
    }


    @Override
    public Scenario createBtsNamedInt(final ScenarioListener2 listener, final int id, final String name, final int value) {
        // Entry 12; one int value after the name.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[12], id, name, value, deviceType);
    }


    @Override
    public Scenario createBtsNamedInts(final ScenarioListener2 listener, final int id, final String name, final int start, final int end) {
        // Entry 16; start and end ints after the name.
        return new TimedBtsTestScenario(connection, listener, lookupStrings[16], id, name, start, end, deviceType);
    }


    @Override
    public Scenario createBtsTypedNamed(final ScenarioListener2 listener, final BtsCallback spec, final int id, final String name, final int start, final int end) {
        // Passes the target, while the limit variant below does not.
        return new BtsTestScenario(connection, listener, spec, id, name, start, end, deviceType);
    }


    @Override
    public Scenario createBtsTypedNamedInt(final ScenarioListener2 listener, final BtsCallback spec, final int id, final String name, final int start, final int end,
            final int limit) {
        // No deviceType here, unlike createBtsTypedNamed.
        return new BtsTestScenario(connection, listener, spec, id, name, start, end, limit);
    }


    @Override
    public Scenario createFromMap(final Map<String, Object> values) {
        // Only the connection and the map, passed by reference; no target is given.
        return new BtsTestScenario(connection, values);
    }


    @Override
    public Scenario createBtsTypedFull(final ScenarioListener2 listener, final BtsCallback spec, final int id, final String name, final int start, final int end,
            final int limit, final boolean flag, final int first, final int second, final int third, final int fourth, final String extra) {
        // Thirteen values go through in declared order; no target is passed.
        return new BtsTestScenario(connection, listener, spec, id, name, start, end, limit, flag, first, second, third, fourth,
                extra);
    }


    @Override
    public Scenario createBtsFlag(final ResultHandler listener, final Boolean flag) {
        // The Boolean may be null and is forwarded as it is.
        return new BtsScenarioTest(connection, listener, flag, deviceType);
    }


    @Override
    public Scenario createBatteryBackup(final BatteryBackupParams listener) {
        // No deviceType is passed.
        return new BatteryBackupScenario(connection, listener);
    }


    @Override
    public Scenario createFrequencyItem(final FrequencyItem listener) {
        // Listener and target only.
        return new FrequencyDifferenceRecordScenario(connection, listener, deviceType);
    }


    @Override
    public Scenario assignJob(final FileTransferListener transferListener) {
        // Only the transfer listener and the target go in.
        return new SoftwareUpdateScenario(connection, transferListener, deviceType);
    }


    @Override
    public Scenario assignBtsFlag(final ResultHandler listener, final Boolean flag) {
        // As in createBtsFlag, the boxed flag may be null and is forwarded unchanged.
        return new ResetRetryScenario(connection, listener, flag, deviceType);
    }


    @Override
    public Scenario createBtsOnly(final ResultHandler listener) {
        // Listener and target; createBtsIndexed adds an index.
        return new BtsResetScenario(connection, listener, deviceType);
    }


    @Override
    public Scenario createBtsThreeFlags(final ResultHandler listener, final boolean first, final boolean second, final boolean third) {
        // Passes -1 as the count; createBtsThreeFlagsInt passes the caller's count instead.
        return new BtsResetFlagScenario(connection, listener, deviceType, first, second, third, -1);
    }


    @Override
    public Scenario createBtsThreeFlagsInt(final ResultHandler listener, final boolean first, final boolean second, final boolean third, final int count) {
        // The same constructor as createBtsThreeFlags with the given count.
        return new BtsResetFlagScenario(connection, listener, deviceType, first, second, third, count);
    }


    @Override
    public Scenario createBtsIndexed(final ResultHandler listener, final int index) {
        // The index sits between the listener and the target.
        return new BtsResetScenario(connection, listener, index, deviceType);
    }


    @Override
    public Scenario createHwScenario(final ScenarioHandler listener) {
        // Listener and target only.
        return new HwSimpleScenario(connection, listener, deviceType);
    }


    @Override
    public Scenario createFileLong(final FileLongParams listener, final int index, final long time) {
        // No deviceType; one time value follows the index.
        return new FileOperationLongScenario(connection, listener, index, time);
    }


    @Override
    public Scenario createFileLongs(final FileLongParams listener, final int index, final long start, final long end) {
        // Start and end longs instead of one time; no deviceType.
        return new FileOperationLongScenario(connection, listener, index, start, end);
    }


    @Override
    public Scenario createFileOpIndexed(final FileOperationListener listener, final int index) {
        // The index, then the target.
        return new FileFetchScenario(connection, listener, index, deviceType);
    }


    @Override
    public Scenario createFileOpThreeInts(final FileOperationListener listener, final int index, final int start, final int end) {
        // deviceType is placed before start and end here.
        return new FileFetchScenario(connection, listener, index, deviceType, start, end);
    }


    @Override
    public Scenario createFileOpInts(final FileOperationListener listener, final int index, final int value) {
        // The value precedes deviceType.
        return new FileFetchScenario(connection, listener, index, value, deviceType);
    }


    @Override
    public Scenario createFileOpNamed(final FileOperationListener listener, final int index, final String name, final int start, final int end) {
        // Name, start and end follow the index, and no deviceType is passed.
        return new FileFetchScenario(connection, listener, index, name, start, end);
    }


    @Override
    public Scenario createFileJobNamed(final FileJobParams listener, final int index, final String path) {
        // Always passes Boolean.TRUE as the flag.
        return new FileOperationJobScenario(connection, listener, index, path, Boolean.valueOf(true), deviceType);
    }


    @Override
    public Scenario createFileJobFull(final FileJobParams listener, final int index, final String path, final boolean flag, final String first,
            final String second, final String third) {
        // Passes -1L as the time; createFileJobFullLong passes the caller's time instead.
        return new FileOperationJobScenario(connection, listener, index, path, Boolean.valueOf(flag), first, second, third,
                -1L, deviceType);
    }


    @Override
    public Scenario createFileJobBoxed(final FileJobParams listener, final int index, final String path, final Boolean flag, final int start,
            final int end) {
        // The boxed flag is forwarded unchanged and may be null; start and end follow, and no
        // target is given.
        return new FileOperationJobScenario(connection, listener, index, path, flag, start, end);
    }


    @Override
    public Scenario createFileJobFullLong(final FileJobParams listener, final int index, final String path, final boolean flag,
            final String first, final String second, final String third, final long time) {
        // The same constructor as createFileJobFull with the given time.
        return new FileOperationJobScenario(connection, listener, index, path, Boolean.valueOf(flag), first, second, third,
                time, deviceType);
    }


    @Override
    public Scenario createFileJobFlag(final FileJobParams listener, final int index, final String path, final boolean flag) {
        // Boxes the primitive flag; otherwise the same as createFileJobNamed.
        return new FileOperationJobScenario(connection, listener, index, path, Boolean.valueOf(flag), deviceType);
    }


    @Override
    public Scenario createJobFile(final FileTransferListener transferListener, final File file) {
        // The file goes to an AntennaFileScenario together with the transfer listener and the
        // target.
        return new AntennaFileScenario(connection, transferListener, file, deviceType);
    }


    @Override
    public Scenario createHwAnnotated(final HwManagementItem item, final int index, final String name) {
        // Index and name are both given; the other two overloads take only one of them.
        return new HardwareScenario(connection, item, index, name, deviceType);
    }


    @Override
    public Scenario createHwItemIndexed(final HwManagementItem item, final int index) {
        // Index only.
        return new HardwareScenario(connection, item, index, deviceType);
    }


    @Override
    public Scenario createHwItemNamed(final HwManagementItem item, final String name) {
        // Name only.
        return new HardwareScenario(connection, item, name, deviceType);
    }


    @Override
    public Scenario createHwErrorReport(final ErrorReporter target, final ErrorReporter.ErrorType action) {
        // The action is an ErrorReporter.ErrorType, the same type ScenarioStartMessage carries as
        // its operation.
        return new HwManagementScenario(connection, target, action, deviceType);
    }


    @Override
    public Scenario createHwNamed(final HwNameParams reporter, final String name) {
        // Name, then target.
        return new HardwareManagementScenario(connection, reporter, name, deviceType);
    }


    @Override
    public final Scenario createHwCallbackFlag(final com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback handler, final boolean flag, final String name) {
        // Flag and name come before the target; the handler is the hwmanagement ScenarioCallback.
        return new HwStartScenario(connection, handler, flag, name, deviceType);
    }


    @Override
    public Scenario createHwConfig(final ConfigHandler request, final int index, final String name, final ConfigOption options) {
        // Index, name and options, then the target.
        return new ParameterizedScenario(connection, request, index, name, options, deviceType);
    }


    @Override
    public Scenario createTechLogTransferList(final ScenarioType handler, final FileTransferListener transferListener, final String source, final String target,
            final boolean flag, final List<String> names) {
        // Passes false as the trailing option; createTechLogTransferListFlag passes the caller's
        // value instead.
        return new TechLogFilesScenario(connection, handler, transferListener, source, target, flag, names, false, deviceType);
    }


    @Override
    public Scenario createTechLogTransferListFlag(final ScenarioType handler, final FileTransferListener transferListener, final String source,
            final String target, final boolean flag, final List<String> names, final boolean option) {
        // The same as createTechLogTransferList with the given option.
        return new TechLogFilesScenario(connection, handler, transferListener, source, target, flag, names, option, deviceType);
    }


    @Override
    public Scenario createTechLogTransfer(final ScenarioType handler, final FileTransferListener transferListener, final String source,
            final String target, final boolean flag) {
        // No names list, and false as the option.
        return new TechLogFilesScenario(connection, handler, transferListener, source, target, flag, false, deviceType);
    }


    @Override
    public Scenario createTechLogTransferFlags(final ScenarioType handler, final FileTransferListener transferListener, final String source,
            final String target, final boolean flag, final boolean option) {
        // The same as createTechLogTransfer with the given option.
        return new TechLogFilesScenario(connection, handler, transferListener, source, target, flag, option, deviceType);
    }


    @Override
    public Scenario createTechLogTransferListNoFlag(final ScenarioType handler, final FileTransferListener transferListener, final String source, final String target,
            final List<String> names, final boolean flag) {
        // Uses TechLogFileScenario, with the names list before the flag.
        return new TechLogFileScenario(connection, handler, transferListener, source, target, names, flag, deviceType);
    }


    @Override
    public Scenario createTechLogScenario(final ScenarioParams options) {
        // Options and target only.
        return new TechLogFileCollector(connection, options, deviceType);
    }


    @Override
    public Scenario createTechLogFiltered(final ScenarioParams options, final BiPredicate<String, Integer> predicate) {
        // Adds a BiPredicate over a String and an Integer after the target; it is passed by
        // reference.
        return new TechLogFileCollector(connection, options, deviceType, predicate);
    }


    @Override
    public Scenario assignTechLogScenario(final ScenarioParams options) {
        // Same options as createTechLogScenario but builds a TechLogFileScenario.
        return new TechLogFileScenario(connection, options, deviceType);
    }


    @Override
    public Scenario createTechLogEntries(final TechLogHandler request, final List<TechLogEntry> entries) {
        // The entries list is passed by reference.
        return new TechLogScenario(connection, request, entries, deviceType);
    }


    @Override
    public Scenario createTechLogHandlerScenario(final TechLogHandler request) {
        // Handler and target only.
        return new TechLogRequestScenario(connection, request, deviceType);
    }


    @Override
    public Scenario createFileOpList(final FileOperationCallback listener, final List<String> names) {
        // A fixed 121 goes between the listener and the names list.
        return new FileOperationScenario(connection, listener, 121, names, deviceType);
    }


    @Override
    public Scenario createTechLogWithOptions(final TechLogOptions listener) {
        // Listener and target only.
        return new TechLogCreationScenario(connection, listener, deviceType);
    }


    @Override
    public Scenario createFileOpFile(final FileOperationListener listener, final String name, final File file) {
        // Also passes a fixed 121, with the name and file; no target.
        return new FileFetchScenario(connection, listener, 121, name, file);
    }


    /**
     * Creates {@link Scenario} to configure SFP data monitoring.
     * 
     * @param settings
     * @return SfpDataMonitoringScenario
     */
    @Override
    public Scenario createSfpMonitoring(final SfpMonitoring settings) {
        // Settings, then target.
        return new SfpDataMonitoringScenario(connection, settings, deviceType);
    }


    /**
     * Creates scenario to monitor VSWR results.
     * 
     * @param ids
     *            the list of Feeders (Antenna Lines) identifiers to monitor for VSWR
     * @param reporter
     *            the handle which will be called for VSWR results
     * @return VswrMonitor
     */
    @Override
    public Scenario createVswrMonitor(final List<Integer> ids, final Reporter reporter) {
        // The ids list is passed by reference; no index is given.
        return new VswrMonitor(connection, ids, reporter, deviceType);
    }


    /**
     * Creates scenario to monitor VSWR results.
     * 
     * @param ids
     *            the list of Feeders (Antenna Lines) identifiers to monitor for VSWR
     * @param reporter
     *            the handle which will be called for VSWR results
     * @return VswrMonitor
     */
    @Override
    public Scenario createVswrMonitorIndexed(final List<Integer> ids, final int index, final Reporter reporter) {
        // The index sits between the ids and the reporter.
        return new VswrMonitor(connection, ids, index, reporter, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build a Hardware configuration scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return ConfigScenario
     */
    @Override
    public Scenario createHwConfigResult(final com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler listener, final ConfigParams params) {
        // Uses the hwmanagement ResultHandler, not the btstests one imported by simple name.
        return new ConfigScenario(connection, listener, params, deviceType);
    }


    /**
     * This method provides HW Status service
     * 
     * @return StatusScenario
     */
    @Override
    public Scenario createHwStatus(final HwStatusParams request) {
        // No deviceType is passed.
        return new StatusScenario(connection, request);
    }


    /**
     * ScenarioFactory provides this method to build a Hardware query scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return HwQueryScenario
     */
    @Override
    public Scenario createHwWaiter(final ScenarioWaiter listener) {
        // Listener and target.
        return new HwQueryScenario(connection, listener, deviceType);

    }


    @Override
    public Scenario createHwWaiterFlags(final ScenarioWaiter listener, final boolean first, final boolean second, final boolean third) {
        // The three flags come after the target.
        return new HwQueryScenario(connection, listener, deviceType, first, second, third);
    }


    /**
     * This method provides service Software Management Scenario
     * 
     * @param listener
     *            which is called after the request is done.
     * @return SoftwareManagementScenario
     */
    @Override
    public Scenario createSoftwareReporter(final com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioReporter listener) {
        // Listener and target; the listener is the softwaremanagement ScenarioReporter.
        return new SoftwareManagementScenario(connection, listener, deviceType);
    }


    /**
     * ScenarioFactory provides this method to build an authentication scenario
     * 
     * @param listener
     *            which is called after the request is done.
     * @param username
     *            Account username
     * @param password
     *            Account password
     * @return AuthenticationScenario
     */
    @Override
    public Scenario createAuthentication(final AuthenticationParams listener, final String username, final String password) {
        // The credentials are forwarded as given; no target.
        return new AuthenticationScenario(connection, listener, username, password);
    }


    /**
     * ScenarioFactory provides this method to build a service account scenario
     * 
     * @param listener
     *            which is called after the request is done.
     * @param settings
     *            {@link ServiceAccountSettings}
     * @return ServiceAccountScenario
     */
    @Override
    public Scenario createServiceAccount(final ServiceAccountParams listener, final ServiceAccountSettings settings) {
        // Settings are passed by reference; no target.
        return new ServiceAccountScenario(connection, listener, settings);
    }


    /**
     * ScenarioFactory provides this method to build a backhaul parameter scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     */
    @Override
    public Scenario createAcnonoFlag(final AcnonoBackhaulParams listener, final boolean flag) {
        // The flag is forwarded; no target.
        return new BackhaulFlagScenario(connection, listener, flag);
    }


    /**
     * ScenarioFactory provides this method to build a backhaul parameter scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return BackhaulScenario
     */
    @Override
    public Scenario createAcnonoWithOptions(final AcnonoBackhaulParams listener, final AcnonoBackhaulOptions options) {
        // Options are forwarded; no target.
        return new BackhaulScenario(connection, listener, options);
    }


    /**
     * This method provides a RAE level scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return RaeLevelScenario
     */
    @Override
    public Scenario createRaeByIndex(final RaeIndexParams listener, final int index) {
        // Index only; no target.
        return new RaeLevelScenario(connection, listener, index);
    }


    /**
     * This method provides a RAE entry scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return RaeIndexedScenario
     */
    @Override
    public Scenario createRaeCell(final RaeCellParams listener, final int index, final AntennaCell cell) {
        // Index and cell; no target.
        return new RaeIndexedScenario(connection, listener, index, cell);
    }


    /**
     * This method provides a RAE group scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return RaeGroupScenario
     */
    @Override
    public Scenario createRaeCellOption(final RaeOptionParams listener, final int index, final AntennaCell cell, final RaeOption options) {
        // Index, cell and options; no target.
        return new RaeGroupScenario(connection, listener, index, cell, options);
    }


    /**
     * This method provides a RAE identifier scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @return RaeIdentifierScenario
     */
    @Override
    public Scenario createRaeCellValues(final RaeValueParams listener, final int index, final AntennaCell cell, final RaeValue first, final RaeValue second) {
        // Index, cell and two values in order; no target.
        return new RaeIdentifierScenario(connection, listener, index, cell, first, second);
    }


    /**
     * Creates the Remote self test main scenario.
     * 
     * @param listener
     *            which receives the results of the self tests
     * @return Scenario
     */
    @Override
    public Scenario createRemoteSelfTest(final RemoteSelfTest listener) {

        // No target; only the connection and listener.
        return new RemoteSelfTestRunner(connection, listener);
    }


    /**
     * Creates a sub scenario of the self test main scenario
     * 
     * @param listener
     *            a callback
     * @param name
     *            the name of the command that should be executed
     */
    @Override
    public Scenario createSelfTestNamed(final com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioCallback listener, final String name) {

        // Name and listener; no target.
        return new RemoteCommandScenario(connection, listener, name);
    }


    /**
     * Creates a remote self test scenario.
     * 
     * @param listener
     *            which is called after the request is done.
     * @see Scenario
     */
    @Override
    public Scenario createSelfTestReporter(final com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter listener) {
        // No target; the listener is the remoteselftest ScenarioReporter.
        return new RemoteSelfTestScenario(connection, listener);
    }


    /**
     * Runs a RF test with a list of steps.
     * 
     * @param listener
     *            which is called after the request is done.
     */
    @Override
    public final Scenario createRfTestList(final RfTest listener, final RfTest.RfTestMode mode, final List<RfTestItem> steps) {
        // The steps list is passed by reference; no target.
        return new RfTestScenario(connection, listener, mode, steps);
    }


    /**
     * Runs a RF test with a single step.
     * 
     * @param listener
     *            which is called after the request is done.
     */
    @Override
    public final Scenario createRfTestSingle(final RfTest listener, final RfTest.RfTestMode mode, final RfTestItem step) {
        // Single-step variant; no target.
        return new RfTestScenario(connection, listener, mode, step);
    }


    @Override
    public Scenario createCabinetTest(final CabinetTestParams listener, final int timeoutSeconds, final boolean restart, final int first, final int second, final int third,
            final int fourth, final int fifth, final int sixth, final int seventh) {
        // Seven ints follow the restart flag in declared order, then the target; none is
        // range-checked here.
        return new CabinetTestScenario(connection, listener, timeoutSeconds, restart, first, second, third, fourth, fifth, sixth, seventh, deviceType);
    }
}
