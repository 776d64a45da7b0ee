/*
 * Declares the factory methods through which callers obtain Scenario objects, grouped by feature
 * area: commissioning, frequency difference, hardware management, tech logs, SetRnd, antennas and
 * RAE, performance reports, file and software transfer, licences, BTS and RF tests, cabinet tests,
 * GPS, file operations, SFP and VSWR monitoring, authentication, service accounts, Acnono backhaul
 * and remote self test. Every method returns a Scenario, and most take a listener, callback or
 * parameter type from that area's package plus extra arguments. The interface holds no state and
 * imposes no call order; argument handling is left to implementations.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaCell;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCellParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptionParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValueParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndexParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValue;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOption;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.Reporter;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupParams;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestItem;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitoring;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestParams;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileJobParams;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileLongParams;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceParams;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyItem;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyParams;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsIndexParams;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigOption;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ErrorReporter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNameParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioWaiter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceStatusListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMode;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSource;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceType;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTransferHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParams;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioType;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenarioEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogOptions;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogType;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationParams;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountParams;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSettings;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcnonoBackhaulOptions;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcnonoBackhaulParams;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Nothing here restricts null arguments, so how nulls are treated is decided by each
 * implementation.
 */
public interface ScenarioFactory {

   /**
    * The callback is the only input for commissioning.
    */
   Scenario createCommissioningScenario(CommissioningCallback listener);

   /**
    * The widest frequency difference overload: the three-argument form plus an options value.
    */
   Scenario createFrequencyDifferenceDetailed(FrequencyDifferenceParams params,
            FrequencyDifferenceParams.FrequencyDifferenceMode mode,
            FrequencyDifferenceParams.FrequencyDifferenceType type,
            FrequencyDifferenceParams.FrequencyDifferenceOptions options);

   Scenario createFrequencyDifference(FrequencyDifferenceParams params,
            FrequencyDifferenceParams.FrequencyDifferenceMode mode,
            FrequencyDifferenceParams.FrequencyDifferenceType type);

   /**
    * The header name sits between mode and type, so positions differ from
    * createFrequencyDifference; because the types differ, a misplaced argument fails to compile.
    */
   Scenario createFrequencyDifferenceNamed(FrequencyDifferenceParams params,
            FrequencyDifferenceParams.FrequencyDifferenceMode mode, String headerName,
            FrequencyDifferenceParams.FrequencyDifferenceType type);

   /**
    * channel and slot are both int, so swapping them still compiles; argument position is the only
    * guard.
    */
   Scenario createHwPeripheral(HwParameter listener, HwParameter.PeripheralMode direction, int channel,
            int slot, HwParameter.PeripheralKind trigger);

   Scenario createHwManagement(HwCheckParams listener, boolean flag);

   /**
    * Tech log messages arrive as a Map from Long to Long, alongside both a readable name and a
    * numeric id.
    */
   Scenario createTechLogWithMap(TechLogType type, String techLogReadable, int techLogId, Map<Long, Long> messages);

   /**
    * The same shape as createTechLogWithMap, but without the readable name, and taking a list of
    * TechLogScenarioEntry instead of a map.
    */
   Scenario createTechLogList(TechLogType type, int techLogId, List<TechLogScenarioEntry> messages);

   Scenario createTechLog(TechLogType type);

   Scenario createTechLogNamed(TechLogType type, String techLogReadable);

   /**
    * Shares the parameter shape of createTechLogNamed; the interface alone does not say how their
    * results differ.
    */
   Scenario assignTechLogName(TechLogType type, String entryName);

   /**
    * Takes a list of ids where createTechLogWithMap takes a single id.
    */
   Scenario createTechLogIds(TechLogType type, String techLogReadable, List<Integer> techLogIds);

   Scenario createSetRnd(SetRndListener listener, String path);

   /**
    * Adds a list of integer ids to the createSetRnd arguments.
    */
   Scenario createSetRndIds(SetRndListener listener, String path, List<Integer> ids);

   Scenario createAntennaByIndex(AntennaParameter params, int antennaNum);

   /**
    * azimuth and tilt are both float, so their order is not checked by the compiler.
    */
   Scenario createAntennaGain(AntennaParameter params, int antennaNum, float azimuth, float tilt);

   Scenario createAntennaFlag(AntennaParameter params, int antennaNum, boolean flag);

   /**
    * The boxed Float and the Byte array elements can be null, unlike the primitive arguments of
    * the neighbouring antenna overloads.
    */
   Scenario createAntennaData(AntennaConfig config, int antennaNum, Float gain, Byte[] data);

   /**
    * minGain comes before maxGain; both are float, so a reversed call still compiles.
    */
   Scenario createAntennaRange(AntennaConfig config, int antennaNum, float minGain, float maxGain);

   Scenario createAntennaCount(AntennaConfig config, int antennaNum, int typeCount);

   Scenario createAntennaMixed(AntennaConfig config, int antennaNum, int state, float tilt);

   /**
    * values is a raw Map, so neither key nor value types are checked at compile time.
    */
   Scenario createPerformanceReport(PerformanceSource listener, FileTransferListener transferListener,
            String path, Map values, boolean flag);

   /**
    * Adds a PerformanceType before the listener; createPerformanceReportFull further adds a
    * PerformanceMode in front.
    */
   Scenario createPerformanceReportWithSource(PerformanceType type, PerformanceSource listener,
            FileTransferListener transferListener, String path, Map values,
            boolean flag);

   Scenario createPerformanceReportFull(PerformanceMode mode, PerformanceType type,
            PerformanceSource listener, FileTransferListener transferListener, String path,
            Map values, boolean flag);

   /**
    * Fully qualified because btstests also has a ScenarioListener; this one is the
    * frequencydifferencedata type.
    */
   Scenario createFrequencyJob(com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioListener listener,
            FileTransferListener transfer);

   Scenario createFileTransfer(FileTransferListener transferListener, File file, boolean flag);

   /**
    * A SoftwareTransferHandler sits between the listener and the file, unlike createFileTransfer.
    */
   Scenario createSoftwareTransfer(FileTransferListener transferListener, SoftwareTransferHandler options, File file,
            boolean flag);

   Scenario createJobFile(FileTransferListener aListener, File aFile);

   Scenario createFileTransferJob(FileTransferListener transferListener);

   Scenario createLicence(LicenceStatusListener listener, String path);

   /**
    * Identified by a long value where createLicence takes a String path.
    */
   Scenario createLicenceByTime(LicenceStatusListener listener, long id);

   /**
    * Shares the parameter shape of createLicenceNamed; the interface alone does not distinguish
    * them.
    */
   Scenario assignLicence(LicenceStatusListener aListener, String aName);

   Scenario createLicenceOnly(LicenceStatusListener listener);

   Scenario createLicenceNamed(LicenceStatusListener listener, String name);

   Scenario createFrequency(FrequencyParams params);

   Scenario assignFrequency(FrequencyParams params);

   /**
    * The only frequency overload taking an index.
    */
   Scenario createFrequencyIndexed(FrequencyParams listener, int index);

   /**
    * Twelve arguments, including five raw Vector ones with unchecked element types; same-typed
    * neighbours such as the Vectors or start and end compile in any order.
    */
   Scenario createBtsTestFull(ScenarioListener2 listener, int id, float value, Vector first,
            Vector second, Vector third, Vector fourth, Vector fifth, boolean flag, String name,
            int start, int end);

   Scenario createBtsTestFloat(ScenarioListener2 listener, int id, float value,
            Vector items, boolean flag, String name, int start, int end, String extra);

   /**
    * The float value of createBtsTestFloat is dropped here, while the flag and trailing extra
    * string remain.
    */
   Scenario createBtsTestVector(ScenarioListener2 listener, int id, Vector items,
            boolean flag, String name, int start, int end, String extra);

   /**
    * Like createBtsTestVector without the boolean flag.
    */
   Scenario createBtsTestVectorStr(ScenarioListener2 listener, int id,
            Vector items, String name, int start, int end, String extra);

   /**
    * The Vector comes before the id here, unlike createBtsTestVectorStr, which otherwise has the
    * same parameters.
    */
   Scenario createBtsTestVectorFirst(ScenarioListener2 listener, Vector items,
            int id, String name, int start, int end, String extra);

   Scenario createTestInfo(BtsCallback spec, String name, int id);

   /**
    * Uses the btstests ScenarioListener and its nested TestLevel, not the frequencydifferencedata
    * listener.
    */
   Scenario createTestWithAction(com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener request,
            com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener.TestLevel type, String name);

   /**
    * Takes a list of RF test items; createRfTestSingle takes one.
    */
   Scenario createRfTestList(RfTest listener, RfTest.RfTestMode mode, List<RfTestItem> steps);

   Scenario createRfTestSingle(RfTest listener, RfTest.RfTestMode mode, RfTestItem step);

   /**
    * Also the btstests ScenarioListener, with a long time value and a name.
    */
   Scenario createTestLong(com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener request, long time,
            String name);

   Scenario createTestRequest(BtsTestRequest listener);

   /**
    * All test settings come in one BtsTestSpec instead of separate arguments.
    */
   Scenario createBtsTestWithSpec(ScenarioListener2 listener, BtsTestSpec settings);

   /**
    * subId and index are both int, as are id and count, so their positions are not checked by the
    * compiler.
    */
   Scenario createBtsTestTiming(ScenarioListener2 listener, BtsCallback spec, int id, int subId,
            int index, long time, int count);

   Scenario createHwVersion(HwHandler handler, int index);

   /**
    * Takes an index, a name and a ConfigOption in addition to the handler.
    */
   Scenario createHwConfig(ConfigHandler request, int index, String name, ConfigOption options);

   /**
    * Base of the BtsTimed family: a Flag suffix adds a trailing boolean, Named adds a count and a
    * name, and Long adds stepValue after endValue.
    */
   Scenario createBtsTimed(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue);

   Scenario createBtsTimedFlag(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, boolean flag);

   Scenario createBtsTimedNamed(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, int count, String name);

   Scenario createBtsTimedNamedFlag(ScenarioListener2 listener, int id,
           int subId, int index, long startValue, long endValue, int count, String name, boolean flag);

   /**
    * level is placed between startValue and endValue rather than after them.
    */
   Scenario createBtsTimedFloat(ScenarioListener2 listener, int id,
           int subId, int index, long startValue, float level, long endValue);

   Scenario createBtsTimedFloatFlag(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, float level, long endValue, boolean flag);

   /**
    * Same parameters as createBtsTimed; the interface does not say how the results differ.
    */
   Scenario assignBtsTimed(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue);

   Scenario assignBtsTimedFlag(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, boolean flag);

   /**
    * Also shares the parameters of createBtsTimed.
    */
   Scenario configureBtsTimed(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue);

   /**
    * stepValue follows endValue; all three are long, so their order is not checked by the
    * compiler.
    */
   Scenario createBtsTimedLong(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, long stepValue);

   Scenario createBtsTimedLongFlag(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, long stepValue, boolean flag);

   Scenario createBtsTimedLongNamed(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, long stepValue, int count, String name);

   Scenario createBtsTimedLongNamedFlag(ScenarioListener2 listener, int id,
           int subId, int index, long startValue, long endValue, long stepValue, int count, String name, boolean flag);

   /**
    * Same parameters as createBtsTimedLongNamed, under the assign prefix.
    */
   Scenario assignBtsTimedLongNamed(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, long stepValue, int count, String name);

   Scenario assignBtsTimedLongNamedFlag(ScenarioListener2 listener, int id,
           int subId, int index, long startValue, long endValue, long stepValue, int count, String name, boolean flag);

   /**
    * Same parameters as createBtsTimedLong, under the assign prefix.
    */
   Scenario assignBtsTimedLong(ScenarioListener2 listener, int id,
            int subId, int index, long startValue, long endValue, long stepValue);

   Scenario assignBtsTimedLongFlag(ScenarioListener2 listener, int id,
           int subId, int index, long startValue, long endValue, long stepValue, boolean flag);

   Scenario createBtsNamed(ScenarioListener2 listener, int id, String name);

   Scenario createBtsNamedInt(ScenarioListener2 listener, int id, String name,
            int value);

   /**
    * start and end are both int; nothing here requires start to be at most end.
    */
   Scenario createBtsNamedInts(ScenarioListener2 listener, int id, String name,
            int start, int end);

   Scenario createBtsTypedNamed(ScenarioListener2 listener, BtsCallback spec,
            int id, String name, int start, int end);

   /**
    * Adds an int limit after the range of createBtsTypedNamed.
    */
   Scenario createBtsTypedNamedInt(ScenarioListener2 listener, BtsCallback spec,
            int id, String name, int start, int end, int limit);

   /**
    * All arguments travel in one Map from String to Object, so keys and value types are not
    * checked at compile time.
    */
   Scenario createFromMap(Map<String, Object> aParams);

   /**
    * Fifteen arguments; the four consecutive ints named first to fourth are told apart only by
    * position.
    */
   Scenario createBtsTypedFull(ScenarioListener2 listener, BtsCallback spec,
            int id, String name, int start, int end, int limit, boolean flag,
            int first, int second, int third, int fourth, String extra);

   /**
    * The boxed Boolean can also be null, unlike primitive-flag overloads such as
    * createBtsThreeFlags.
    */
   Scenario createBtsFlag(ResultHandler listener, Boolean flag);

   /**
    * Creates a battery backup scenario.
    */
   Scenario createBatteryBackup(BatteryBackupParams aParams);

   Scenario createFrequencyItem(FrequencyItem listener);

   /**
    * source and target are both String, so swapping them compiles.
    */
   Scenario createTechLogTransfer(ScenarioType handler, FileTransferListener transferListener, String source,
            String target, boolean flag);

   /**
    * Adds a second trailing boolean to createTechLogTransfer.
    */
   Scenario createTechLogTransferFlags(ScenarioType handler, FileTransferListener transferListener, String source,
            String target, boolean flag, boolean option);

   Scenario assignJob(FileTransferListener transferListener);

   /**
    * Same parameters as createBtsFlag, under the assign prefix.
    */
   Scenario assignBtsFlag(ResultHandler listener, Boolean flag);

   Scenario createBtsOnly(ResultHandler listener);

   Scenario createBtsThreeFlags(ResultHandler listener, boolean first, boolean second, boolean third);

   /**
    * Adds an int count after the three flags.
    */
   Scenario createBtsThreeFlagsInt(ResultHandler listener, boolean first, boolean second, boolean third,
            int count);

   Scenario createBtsIndexed(ResultHandler listener, int index);

   Scenario createHwScenario(ScenarioHandler listener);

   /**
    * After the timeout in seconds and the restart flag come seven int arguments distinguished only
    * by position.
    */
   Scenario createCabinetTest(CabinetTestParams listener, int timeoutSeconds, boolean restart,
            int first, int second, int third, int fourth, int fifth, int sixth,
            int seventh);

   /**
    * interval is the last argument and follows the name.
    */
   Scenario createBtsTimedString(ScenarioListener2 listener, BtsCallback callback,
            int id, int subId, String name, int interval);

   Scenario createGpsFlag(GpsScenarioCallback listener, int index, boolean flag);

   Scenario createGpsIndexed(GpsIndexParams listener, int index);

   Scenario createRaeIndexed(RaeParameter listener, int index);

   Scenario createFileOpIndexed(FileOperationListener listener, int index);

   /**
    * index and value are both int, so swapping them compiles.
    */
   Scenario createFileOpInts(FileOperationListener listener, int index, int value);

   Scenario createFileOpThreeInts(FileOperationListener listener, int index, int start, int end);

   /**
    * Inserts a name between the index and the range of createFileOpThreeInts.
    */
   Scenario createFileOpNamed(FileOperationListener listener, int index, String name, int start,
            int end);

   Scenario createFileJobNamed(FileJobParams listener, int index, String path);

   Scenario createFileJobFlag(FileJobParams listener, int index, String path, boolean flag);

   /**
    * The three String arguments after the flag are told apart only by position.
    */
   Scenario createFileJobFull(FileJobParams listener, int index, String path, boolean flag,
            String first, String second, String third);

   Scenario createFileLong(FileLongParams listener, int index, long time);

   /**
    * start and end are long, unlike the int range of createFileOpThreeInts.
    */
   Scenario createFileLongs(FileLongParams listener, int index, long start, long end);

   /**
    * Like createFileJobFull, with a trailing long time.
    */
   Scenario createFileJobFullLong(FileJobParams listener, int index, String path, boolean flag,
            String first, String second, String third, long time);

   /**
    * The boxed Boolean flag can be null, unlike the primitive flag of createFileJobFlag.
    */
   Scenario createFileJobBoxed(FileJobParams listener, int index, String path, Boolean flag, int start,
            int end);

   Scenario createHwAnnotated(HwManagementItem item, int index, String name);

   Scenario createHwItemIndexed(HwManagementItem item, int index);

   Scenario createHwItemNamed(HwManagementItem item, String name);

   /**
    * ErrorType is nested in ErrorReporter, so the action belongs to that reporter type.
    */
   Scenario createHwErrorReport(ErrorReporter target, ErrorReporter.ErrorType action);

   Scenario createHwNamed(HwNameParams reporter, String name);

   /**
    * Uses the hwmanagement ScenarioCallback, not the remoteselftest one.
    */
   Scenario createHwCallbackFlag(com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback handler, boolean flag,
            String name);

   /**
    * Adds a list of names after the flag of createTechLogTransfer.
    */
   Scenario createTechLogTransferList(ScenarioType handler, FileTransferListener transferListener, String source,
            String target, boolean flag, List<String> names);

   Scenario createTechLogTransferListFlag(ScenarioType handler, FileTransferListener transferListener, String source,
            String target, boolean flag, List<String> names, boolean option);

   /**
    * The boolean follows the names list here, unlike createTechLogTransferList, where it precedes
    * it.
    */
   Scenario createTechLogTransferListNoFlag(ScenarioType handler, FileTransferListener transferListener, String source,
            String target, List<String> names, boolean flag);

   Scenario createTechLogScenario(ScenarioParams aParams);

   /**
    * Same parameter type as createTechLogScenario; the interface does not distinguish them.
    */
   Scenario assignTechLogScenario(ScenarioParams options);

   /**
    * The predicate receives a String and an Integer; when and on what it is applied is left to the
    * implementation.
    */
   Scenario createTechLogFiltered(ScenarioParams options, BiPredicate<String, Integer> predicate);

   /**
    * Takes a list of TechLogEntry, the type ExtendedLogFormatter renders.
    */
   Scenario createTechLogEntries(TechLogHandler request, List<TechLogEntry> entries);

   Scenario createTechLogHandlerScenario(TechLogHandler request);

   Scenario createFileOpList(FileOperationCallback listener, List<String> names);

   Scenario createTechLogWithOptions(TechLogOptions listener);

   /**
    * Takes both a name and a File, unlike the index-based file operation overloads.
    */
   Scenario createFileOpFile(FileOperationListener listener, String name, File file);

   Scenario createSfpMonitoring(SfpMonitoring settings);

   /**
    * Create a VSWR monitor scenario.
    */
   Scenario createVswrMonitor(List<Integer> ids, Reporter reporter);

   /**
    * The index sits between the ids and the reporter, unlike createVswrMonitor.
    */
   Scenario createVswrMonitorIndexed(List<Integer> ids, int index, Reporter reporter);

   /**
    * Uses the hwmanagement ResultHandler, not the btstests one imported above.
    */
   Scenario createHwConfigResult(com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler listener, ConfigParams params);

   Scenario createHwStatus(HwStatusParams request);

   /**
    * Three positional boolean flags, as in createBtsThreeFlags.
    */
   Scenario createHwWaiterFlags(ScenarioWaiter listener, boolean first, boolean second, boolean third);

   Scenario createHwWaiter(ScenarioWaiter listener);

   /**
    * Uses the softwaremanagement ScenarioReporter, not the remoteselftest one.
    */
   Scenario createSoftwareReporter(com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioReporter aCallback);

   /**
    * Username comes before password; both are String, so a swapped call still compiles.
    */
   Scenario createAuthentication(AuthenticationParams listener, String username, String password);

   /**
    * The settings object carries the service account values alongside the listener.
    */
   Scenario createServiceAccount(ServiceAccountParams listener, ServiceAccountSettings settings);

   Scenario createAcnonoFlag(AcnonoBackhaulParams listener, boolean flag);

   /**
    * Options replace the single boolean of createAcnonoFlag.
    */
   Scenario createAcnonoWithOptions(AcnonoBackhaulParams listener, AcnonoBackhaulOptions options);

   Scenario createRaeByIndex(RaeIndexParams listener, int index);

   Scenario createRaeCell(RaeCellParams listener, int index, AntennaCell cell);

   /**
    * Adds a RaeOption after the cell of createRaeCell.
    */
   Scenario createRaeCellOption(RaeOptionParams listener, int index, AntennaCell cell, RaeOption options);

   /**
    * The two RaeValue arguments are told apart only by position.
    */
   Scenario createRaeCellValues(RaeValueParams listener, int index, AntennaCell cell, RaeValue first,
            RaeValue second);

   Scenario createRemoteSelfTest(RemoteSelfTest listener);

   /**
    * Uses the remoteselftest ScenarioCallback, not the hwmanagement one.
    */
   Scenario createSelfTestNamed(com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioCallback listener, String name);

   /**
    * Uses the remoteselftest ScenarioReporter, not the softwaremanagement one.
    */
   Scenario createSelfTestReporter(
      com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter listener);
}
