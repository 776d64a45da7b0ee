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

public interface ScenarioFactory {

   Scenario createCommissioningScenario(CommissioningCallback aParent);

   Scenario createFrequencyDifferenceDetailed(FrequencyDifferenceParams params,
            FrequencyDifferenceParams.FrequencyDifferenceMode mode,
            FrequencyDifferenceParams.FrequencyDifferenceType type,
            FrequencyDifferenceParams.FrequencyDifferenceOptions options);

   Scenario createFrequencyDifference(FrequencyDifferenceParams params,
            FrequencyDifferenceParams.FrequencyDifferenceMode mode,
            FrequencyDifferenceParams.FrequencyDifferenceType type);

   Scenario createFrequencyDifferenceNamed(FrequencyDifferenceParams params,
            FrequencyDifferenceParams.FrequencyDifferenceMode mode, String headerName,
            FrequencyDifferenceParams.FrequencyDifferenceType type);

   Scenario createHwPeripheral(HwParameter hwMap, HwParameter.PeripheralMode mode, int timeStamp,
            int timerSource, HwParameter.PeripheralKind operation);

   Scenario createHwManagement(HwCheckParams aParent, boolean aTransactionUpdate);

   Scenario createTechLogWithMap(TechLogType type, String techLogReadable, int techLogId, Map<Long, Long> messages);

   Scenario createTechLogList(TechLogType type, int techLogId, List<TechLogScenarioEntry> messages);

   Scenario createTechLog(TechLogType type);

   Scenario createTechLogNamed(TechLogType type, String techLogReadable);

   Scenario assignTechLogName(TechLogType type, String entryName);

   Scenario createTechLogIds(TechLogType type, String techLogReadable, List<Integer> techLogIds);

   Scenario createSetRnd(SetRndListener aParent, String aArg);

   Scenario createSetRndIds(SetRndListener aParent, String aArg, List<Integer> aArg2);

   Scenario createAntennaByIndex(AntennaParameter params, int antennaNum);

   Scenario createAntennaGain(AntennaParameter params, int antennaNum, float gain, float gain2);

   Scenario createAntennaFlag(AntennaParameter params, int antennaNum, boolean flag);

   Scenario createAntennaData(AntennaConfig config, int antennaNum, Float gain, Byte[] data);

   Scenario createAntennaRange(AntennaConfig config, int antennaNum, float minGain, float maxGain);

   Scenario createAntennaCount(AntennaConfig config, int antennaNum, int typeCount);

   Scenario createAntennaMixed(AntennaConfig config, int antennaNum, int typeCount, float nominalGain);

   Scenario createPerformanceReport(PerformanceSource params, FileTransferListener transferListener,
            String idSymbolicName, Map resultHandler, boolean optional);

   Scenario createPerformanceReportWithSource(PerformanceType type, PerformanceSource options,
            FileTransferListener transferListener, String idSymbolicName, Map options2,
            boolean optional);

   Scenario createPerformanceReportFull(PerformanceMode type, PerformanceType fullRequest,
            PerformanceSource reset, FileTransferListener resultFileName, String operationParams,
            Map transferListener, boolean measurementResults);

   Scenario createFrequencyJob(com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioListener listener,
            FileTransferListener transfer);

   Scenario createFileTransfer(FileTransferListener aParent, File aScenarioFactory, boolean aTransferListener);

   Scenario createSoftwareTransfer(FileTransferListener aParent, SoftwareTransferHandler aTransferListener, File aFileNameTimer,
            boolean aScenarioFactory);

   Scenario createJobFile(FileTransferListener aListener, File aFile);

   Scenario createFileTransferJob(FileTransferListener aParent);

   Scenario createLicence(LicenceStatusListener aScenarioFactory, String aParent);

   Scenario createLicenceByTime(LicenceStatusListener aTimer, long aTransferListener);

   Scenario assignLicence(LicenceStatusListener aListener, String aName);

   Scenario createLicenceOnly(LicenceStatusListener aScenarioFactory);

   Scenario createLicenceNamed(LicenceStatusListener aScenarioFactory, String aParent);

   Scenario createFrequency(FrequencyParams params);

   Scenario assignFrequency(FrequencyParams params);

   Scenario createFrequencyIndexed(FrequencyParams aParent, int aFrequencyParams);

   Scenario createBtsTestFull(ScenarioListener2 aFrequencyDifference, int aListener, float aTestId, Vector aFloat,
            Vector aResultHandler, Vector aBoolean, Vector aInt, Vector aScenarioListener, boolean aVector, String aInt2,
            int aScenarioListener2, int aVector2);

   Scenario createBtsTestFloat(ScenarioListener2 aFrequencyDifference, int aListener, float aTestId,
            Vector aFloat, boolean aResultHandler, String aBoolean, int aVector, int aInt, String aScenarioListener);

   Scenario createBtsTestVector(ScenarioListener2 aFrequencyDifference, int aListener, Vector aFloat,
            boolean aResultHandler, String aBoolean, int aVector, int aInt, String aScenarioListener);

   Scenario createBtsTestVectorStr(ScenarioListener2 aFrequencyDifference, int aListener,
            Vector aFloat, String aResultHandler, int aBoolean, int aVector, String aInt);

   Scenario createBtsTestVectorFirst(ScenarioListener2 aFrequencyDifference, Vector aFloat,
            int aResultHandler, String aBoolean, int aVector, int aInt, String aScenarioListener);

   Scenario createTestInfo(BtsCallback aFrequencyDifference, String aListener, int aptr);

   Scenario createTestWithAction(com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener aFrequencyDifference,
            com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener.TestLevel aListener, String aptr);

   Scenario createRfTestList(RfTest aFrequencyDifference, RfTest.RfTestMode aListener, List<RfTestItem> aptr);

   Scenario createRfTestSingle(RfTest aFrequencyDifference, RfTest.RfTestMode aListener, RfTestItem aptr);

   Scenario createTestLong(com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener aFrequencyDifference, long alistener,
            String aptr);

   Scenario createTestRequest(BtsTestRequest aFrequencyDifference);

   Scenario createBtsTestWithSpec(ScenarioListener2 aFrequencyDifference, BtsTestSpec aListener);

   Scenario createBtsTestTiming(ScenarioListener2 aFrequencyDifference, BtsCallback aListener, int aptr, int astall,
            int aBtsCallback, long aBtsTestSpec, int aFloat);

   Scenario createHwVersion(HwHandler aFrequencyDifference, int aListener);

   Scenario createHwConfig(ConfigHandler aFrequencyDifference, int aListener, String aFloat, ConfigOption aResultHandler);

   Scenario createBtsTimed(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2);

   Scenario createBtsTimedFlag(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, boolean flag);

   Scenario createBtsTimedNamed(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, int afloat, String aFloat);

   Scenario createBtsTimedNamedFlag(ScenarioListener2 aFrequencyDifference, int aptr,
           int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, int afloat, String aFloat, boolean flag);

   Scenario createBtsTimedFloat(ScenarioListener2 aFrequencyDifference, int aptr,
           int aStall, int aBtsCallback, long aBtsTestSpec, float aBtsTestSpec2, long alistener);

   Scenario createBtsTimedFloatFlag(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, float aBtsTestSpec2, long alistener, boolean flag);

   Scenario assignBtsTimed(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2);

   Scenario assignBtsTimedFlag(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, boolean flag);

   Scenario configureBtsTimed(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2);

   Scenario createBtsTimedLong(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener);

   Scenario createBtsTimedLongFlag(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener, boolean aFeature);

   Scenario createBtsTimedLongNamed(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener, int aiptr, String aFloat);

   Scenario createBtsTimedLongNamedFlag(ScenarioListener2 aFrequencyDifference, int aptr,
           int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener, int aiptr, String aFloat, boolean aFeature);

   Scenario assignBtsTimedLongNamed(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener, int aiptr, String aFloat);

   Scenario assignBtsTimedLongNamedFlag(ScenarioListener2 aFrequencyDifference, int aptr,
           int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener, int aiptr, String aFloat, boolean aFeature);

   Scenario assignBtsTimedLong(ScenarioListener2 aFrequencyDifference, int aptr,
            int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener);

   Scenario assignBtsTimedLongFlag(ScenarioListener2 aFrequencyDifference, int aptr,
           int aStall, int aBtsCallback, long aBtsTestSpec, long aBtsTestSpec2, long alistener, boolean flag);

   Scenario createBtsNamed(ScenarioListener2 aFrequencyDifference, int aListener, String aptr);

   Scenario createBtsNamedInt(ScenarioListener2 aFrequencyDifference, int aListener, String aptr,
            int aFloat);

   Scenario createBtsNamedInts(ScenarioListener2 aFrequencyDifference, int aListener, String aptr,
            int aFloat, int aFloat2);

   Scenario createBtsTypedNamed(ScenarioListener2 aFrequencyDifference, BtsCallback aListener,
            int aptr, String aFloatfeature, int aBtsCallback, int aint2);

   Scenario createBtsTypedNamedInt(ScenarioListener2 aFrequencyDifference, BtsCallback aptr,
            int aFloat, String aFloatfeature, int aBtsCallback, int aint2, int aBtsTestSpec2);

   Scenario createFromMap(Map<String, Object> aParams);

   Scenario createBtsTypedFull(ScenarioListener2 aFrequencyDifference, BtsCallback aptr,
            int aFloat, String aFloatfeature, int aBtsCallback, int aint2, int aBtsTestSpec2, boolean aFeature,
            int aStall, int aBtsTestSpec, int aTimeout_ms, int aFloat2, String afloat);

   Scenario createBtsFlag(ResultHandler aFrequencyDifference, Boolean aptr);

   /**
    * Creates a battery backup scenario.
    */
   Scenario createBatteryBackup(BatteryBackupParams aParams);

   Scenario createFrequencyItem(FrequencyItem aBatteryBackupParams);

   Scenario createTechLogTransfer(ScenarioType aFrequencyItem, FileTransferListener aType, String aListener,
            String aiptr, boolean aStrTechLogId);

   Scenario createTechLogTransferFlags(ScenarioType aFrequencyItem, FileTransferListener aType, String aListener,
            String aiptr, boolean aStrTechLogId, boolean aFeature);

   Scenario assignJob(FileTransferListener aFrequencyItem);

   Scenario assignBtsFlag(ResultHandler aFrequencyItem, Boolean aResultHandler);

   Scenario createBtsOnly(ResultHandler aFrequencyItem);

   Scenario createBtsThreeFlags(ResultHandler aFrequencyItem, boolean aResultHandler, boolean aptr, boolean aBoolean);

   Scenario createBtsThreeFlagsInt(ResultHandler aFrequencyItem, boolean aResultHandler, boolean aptr, boolean aBoolean,
            int aRetries);

   Scenario createBtsIndexed(ResultHandler aFrequencyItem, int aResultHandler);

   Scenario createHwScenario(ScenarioHandler aResultHandler);

   Scenario createCabinetTest(CabinetTestParams aScenarioWaiter, int aScenarioHandler, boolean aCabinetTestParams,
            int aHwParameter, int astall, int aBtsCallback, int ashort3, int aTimerSource, int aScenarioHandler2,
            int aLastValue);

   Scenario createBtsTimedString(ScenarioListener2 aFrequencyItem, BtsCallback aptr,
            int aScenarioHandler, int aSecondValue, String aCabinetTestParams, int aHwParameter);

   Scenario createGpsFlag(GpsScenarioCallback aScenarioWaiter, int aCabinetTestParams, boolean aHwParameter);

   Scenario createGpsIndexed(GpsIndexParams aCabinetTestParams, int aHwParameter);

   Scenario createRaeIndexed(RaeParameter aScenarioId, int aParent);

   Scenario createFileOpIndexed(FileOperationListener aScenarioId, int aScenarioOperation);

   Scenario createFileOpInts(FileOperationListener aScenarioId, int aScenarioOperation, int aint2);

   Scenario createFileOpThreeInts(FileOperationListener aScenarioId, int aScenarioOperation, int aint2, int aint3);

   Scenario createFileOpNamed(FileOperationListener aScenarioId, int aScenarioOperation, String aint2, int aint3,
            int aScenarioListener);

   Scenario createFileJobNamed(FileJobParams aScenarioId, int aScenarioOperation, String aint2);

   Scenario createFileJobFlag(FileJobParams aScenarioId, int aScenarioOperation, String aint2, boolean aFloat);

   Scenario createFileJobFull(FileJobParams aScenarioId, int aScenarioOperation, String aint2, boolean aFloat,
            String aAuthKey, String aAuthKey2, String aSpec);

   Scenario createFileLong(FileLongParams aScenarioId, int aScenarioOperation, long aParent);

   Scenario createFileLongs(FileLongParams aScenarioId, int aScenarioOperation, long aParent, long aFloat);

   Scenario createFileJobFullLong(FileJobParams aScenarioId, int aScenarioOperation, String aint2, boolean aFloat,
            String aAuthKey, String aAuthKey2, String aSpec, long aptr);

   Scenario createFileJobBoxed(FileJobParams aScenarioId, int aScenarioOperation, String aint2, Boolean aFloat, int aint3,
            int aint4);

   Scenario createHwAnnotated(HwManagementItem aScenarioId, int aScenarioOperation, String aLong2);

   Scenario createHwItemIndexed(HwManagementItem aScenarioId, int aScenarioOperation);

   Scenario createHwItemNamed(HwManagementItem aScenarioId, String aScenarioOperation);

   Scenario createHwErrorReport(ErrorReporter aScenarioId, ErrorReporter.ErrorType aFeature);

   Scenario createHwNamed(HwNameParams aScenarioId, String aScenarioOperation);

   Scenario createHwCallbackFlag(com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback aScenarioId, boolean aScenarioOperation,
            String aParent);

   Scenario createTechLogTransferList(ScenarioType aScenarioId, FileTransferListener aScenarioOperation, String aParent,
            String aLong2, boolean aFeature, List<String> aListener);

   Scenario createTechLogTransferListFlag(ScenarioType aScenarioId, FileTransferListener aScenarioOperation, String aParent,
            String aLong2, boolean aFeature, List<String> aListener, boolean aint2);

   Scenario createTechLogTransferListNoFlag(ScenarioType aScenarioId, FileTransferListener aScenarioOperation, String aParent,
            String aLong2, List<String> aListener, boolean aint2);

   Scenario createTechLogScenario(ScenarioParams aParams);

   Scenario assignTechLogScenario(ScenarioParams aScenarioId);

   Scenario createTechLogFiltered(ScenarioParams aScenarioId, BiPredicate<String, Integer> aFilter);

   Scenario createTechLogEntries(TechLogHandler aScenarioId, List<TechLogEntry> aScenarioOperation);

   Scenario createTechLogHandlerScenario(TechLogHandler aScenarioId);

   Scenario createFileOpList(FileOperationCallback aFileName, List<String> aScenarioId);

   Scenario createTechLogWithOptions(TechLogOptions aScenarioId);

   Scenario createFileOpFile(FileOperationListener aScenarioId, String aTaskQueue, File aFileOperationCallback);

   Scenario createSfpMonitoring(SfpMonitoring aScenarioId);

   /**
    * Create a VSWR monitor scenario.
    */
   Scenario createVswrMonitor(List<Integer> aRawTypes, Reporter aReporter);

   Scenario createVswrMonitorIndexed(List<Integer> aRawTypes, int aIndex, Reporter aReporter);

   Scenario createHwConfigResult(com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler aScenarioId, ConfigParams aScenarioOperation);

   Scenario createHwStatus(HwStatusParams aResultHandler);

   Scenario createHwWaiterFlags(ScenarioWaiter aResultHandler, boolean aReset, boolean aptr, boolean abooleanvalue);

   Scenario createHwWaiter(ScenarioWaiter aResultHandler);

   Scenario createSoftwareReporter(com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioReporter aCallback);

   Scenario createAuthentication(AuthenticationParams aParams, String aFront, String aOperation);

   Scenario createServiceAccount(ServiceAccountParams aParams, ServiceAccountSettings aPolicy);

   Scenario createAcnonoFlag(AcnonoBackhaulParams aPolicy, boolean aParams);

   Scenario createAcnonoWithOptions(AcnonoBackhaulParams aPolicy, AcnonoBackhaulOptions aOption);

   Scenario createRaeByIndex(RaeIndexParams aPolicy, int aIndex);

   Scenario createRaeCell(RaeCellParams aPolicy, int aIndex, AntennaCell aCell);

   Scenario createRaeCellOption(RaeOptionParams aPolicy, int aIndex, AntennaCell aOption, RaeOption aParams);

   Scenario createRaeCellValues(RaeValueParams aPolicy, int aIndex, AntennaCell aOption, RaeValue aParams,
            RaeValue aOperName);

   Scenario createRemoteSelfTest(RemoteSelfTest aPolicy);

   Scenario createSelfTestNamed(com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioCallback aPolicy, String aOperName);

   Scenario createSelfTestReporter(
      com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter aOption);
}
