/*
 * Builds the objects a client needs to work with a base station link: connections, security,
 * alarm, scenario, configuration, ASCU and commissioning handlers. It also forwards snapshot,
 * time, FTP, server URL and shutdown calls to MasterRuntime. A connection is usually created first
 * and then passed to the other create and get methods. Three pieces of static state are shared:
 * configuration managers cached per key, one scenario factory shared by both getScenario
 * overloads, and the last registered licence scenario. The log messages and two text constants
 * come from a string table that the static initializer fills through decode when the class loads.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSettings;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.ascu.AscuHandler;
import com.nokia.em.bts.coreasset.ascu.XmlRpcCoreAssetClient;
import com.nokia.em.bts.coreasset.commissioning.CommissioningApi;
import com.nokia.em.bts.coreasset.commissioning.CommissioningController;
import com.nokia.em.bts.coreasset.message.CoreAssetMessageParser;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.alarm.AlarmHandler;
import com.nokia.em.bts.rp.master.alarm.AlarmHandlerImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.security.SecurityHandler;
import com.nokia.em.bts.rp.master.security.SecurityHandlerImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class CoreAssetFactory {

  public static final int RETRY_LIMIT = 10;
  public static final int QUEUE_CAPACITY = 20;
  public static final int MAX_PAGE_SIZE = 50;
  public static final int NO_VALUE_INT = -1;
  /**
   * These are blank finals, so the static initializer below must assign each exactly once or the
   * class will not compile.
   */
  public static final String PRIMARY_TEXT;
  public static final String SECONDARY_TEXT;
  public static final float NO_VALUE_FLOAT = -1f;
  public static final long NO_VALUE_LONG = -1L;
  public static final String NO_VALUE_STRING = "";
  public static final String EMPTY_STRING = "";

  public static final String DEFAULT_KEY = MasterRuntime.DEFAULT_KEY;

  /**
   * Maps each key to one manager. The synchronized wrapper makes single calls thread-safe, while
   * the check-then-put in createConfigurationManager relies on that method's class lock.
   */
  public static Map<ConfigurationKey, ConfigurationManager> configurationManagers = Collections.synchronizedMap(new HashMap<ConfigurationKey, ConfigurationManager>());

  private static final Logger log = Logger.getLogger(CoreAssetFactory.class);
  /**
   * Shared by both getScenario overloads, so whichever overload runs first fixes the factory's
   * target for the life of the class. Volatile makes a newly assigned factory visible to other
   * threads.
   */
  private static volatile ScenarioFactoryImpl scenarioFactory;
  public static boolean recordingEnabled = false;

  private CoreAssetFactory() {}

  /**
   * These snapshot methods hold no state of their own and only delegate to MasterRuntime.
   */
  public static void setSnapshotEnabled(final boolean snapshotsEnabled) {
    MasterRuntime.setSnapshotEnabled(snapshotsEnabled);
  }

  public static boolean isSnapshotEnabled() {
    return MasterRuntime.isSnapshotEnabled();
  }

  public static void registerSnapshotListener(final SnapshotListener snapshotListener) {
    MasterRuntime.registerSnapshotListener(snapshotListener);
  }

  /**
   * Each call builds a fresh instance with no caching, unlike the configuration manager and
   * scenario factory lookups below.
   */
  public static SecurityHandler createSecurityHandler(BtsConnection connection) {
    log.debug(strings[1]);
    return new SecurityHandlerImpl(connection);
  }

  public static AlarmHandler createAlarmHandler(final BtsConnection connection) {
    log.debug(strings[7]);
    return new AlarmHandlerImpl(connection);
  }

  public static AlarmHandler createAlarmHandler(final BtsConnection connection, final MessageTarget target) {
    log.debug(strings[0]);
    return new AlarmHandlerImpl(connection, target);
  }

  /**
   * Builds one handler per MessageTarget constant, in enum order, into a copy-on-write set so
   * callers can iterate while others add.
   */
  public static Set<AlarmHandler> createAlarmHandlers(final BtsConnection connection) {
    log.debug(strings[4]);
    final Set<AlarmHandler> alarmHandlers = new CopyOnWriteArraySet<AlarmHandler>();
    for (final MessageTarget target : MessageTarget.values()) {
      alarmHandlers.add(new AlarmHandlerImpl(connection, target));
    }
    return alarmHandlers;
  }

  /**
   * Mirrors createAlarmHandlers, with one scenario factory per target. These instances are
   * separate from the shared one returned by getScenario.
   */
  public static Set<ScenarioFactory> createScenarios(final BtsConnection connection) {
    log.debug(strings[3]);
    final Set<ScenarioFactory> scenarios = new CopyOnWriteArraySet<ScenarioFactory>();
    for (final MessageTarget target : MessageTarget.values()) {
      scenarios.add(new ScenarioFactoryImpl(connection, target));
    }
    return scenarios;
  }

  public static AlarmHandler createDefaultAlarmHandler() {
    log.debug(strings[19]);
    return new AlarmHandlerImpl();
  }

  public static ConfigurationManager createConfigurationManager(BtsConnection connection, TimeZoneListener listener) {
    log.debug(strings[13]);
    return new BTSConfigurationManagerImpl(connection, listener);
  }

  /**
   * The class lock makes the lookup and insert atomic, so concurrent callers with the same key
   * receive one instance. For example, a first call with key K and connection C1 stores a manager
   * built on C1; a later call with K and C2 returns that same manager, and C2 and its listener are
   * ignored.
   */
  public static synchronized ConfigurationManager createConfigurationManager(BtsConnection connection, TimeZoneListener listener, ConfigurationKey key) {
    log.debug(strings[6]);
    if (configurationManagers.get(key) == null) 
    {
      configurationManagers.put(key,new BTSConfigurationManagerImpl(connection, listener, key));
    }
    return configurationManagers.get(key);
  }

  public static TimeService getTimeService() { 
    return MasterRuntime.getTimeService();
  }

  /**
   * Creates a new or retrieves the existing Scenario factory
   */
  public static ScenarioFactory getScenario(final BtsConnection connection) {
    // On the first call the factory is built from the connection, and setConnection is called
    // again only if ConfigurationSettings.controlFlag is set. On every later call the existing
    // factory is kept and only its connection is replaced.
    if (scenarioFactory == null) {
      log.debug(strings[12]);
      scenarioFactory = new ScenarioFactoryImpl(connection);
      if (ConfigurationSettings.controlFlag) {
        log.debug(strings[11]);
        scenarioFactory.setConnection(connection);
      }
    } else {
      log.debug(strings[11]);
      scenarioFactory.setConnection(connection);
    }
    return scenarioFactory;
  }

  /**
   * Creates a new or retrieves the existing Scenario factory
   */
  public static ScenarioFactory getScenario(final BtsConnection connection, final MessageTarget target) {
    if (scenarioFactory == null) {
      log.debug(strings[10]);
      scenarioFactory = new ScenarioFactoryImpl(connection, target);
      if (ConfigurationSettings.controlFlag) {
        log.debug(strings[9]);
        scenarioFactory.setConnection(connection);
      }
    } else {
      log.debug(strings[9]);
      scenarioFactory.setConnection(connection);
    }
    return scenarioFactory;
  }

  /**
   * Unlike the overloads below, this variant neither starts the connection nor attaches a time
   * zone listener. It only adds the message parser to what MasterRuntime returns.
   */
  public static BtsConnection createConnection() {
    BtsConnection connection = MasterRuntime.createConnection(false);
    connection.addMessageFactory(new CoreAssetMessageParser());
	return connection;
  }

  public static BtsConnection createConnection(final TimeZoneListener timeZoneListener) {
    return createConnection(timeZoneListener, false);
  }

  public static BtsConnection createConnection(final TimeZoneListener timeZoneListener, final boolean confirmTimeZoneChanges) {
    BtsConnection connection = null;
    
    // In snapshot mode each call makes and starts a new snapshot connection. Otherwise one
    // BTSConnectionImpl is shared through the Poseidon service registry.
    if (isSnapshotMode()) {
      log.debug(strings[14]);
      final SnapshotBTSConnectionImpl snapshotConnection = new SnapshotBTSConnectionImpl(timeZoneListener);
      connection = snapshotConnection;
      snapshotConnection.addMessageFactory(new CoreAssetMessageParser());
      snapshotConnection.start();
    } else {
      log.debug(strings[16]);
      BTSConnectionImpl connectionImpl = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
      // Only the first call creates, adds the parser to, and registers the connection, so
      // confirmTimeZoneChanges takes effect only then. Later calls reuse the registered instance,
      // add their own listener to it and call start on it again.
      if (connectionImpl == null) {
        connectionImpl = new BTSConnectionImpl(timeZoneListener, confirmTimeZoneChanges);
        connectionImpl.addMessageFactory(new CoreAssetMessageParser());
        PoseidonRuntime.getInstance().registerService(connectionImpl, strings[15], false);
      }
      connectionImpl.addTimeZoneChangeListener(timeZoneListener);
      connectionImpl.start();
      connection = connectionImpl;
    }
   
	return connection;
  }

  public static AscuHandler createAscuHandler() {
    log.debug(strings[2]);
    return new XmlRpcCoreAssetClient();
  }

  public static CommissioningApi createCommissioningHandler(final BtsConnection connection) {
    log.debug(strings[8]);
    return new CommissioningController(connection);
  }

  public static String getVersion() {
    try {
      // getPackage or the manifest may give no version. A null version falls through to the
      // fallback text without logging, while any exception is logged before the same fallback is
      // returned.
      final String implementationVersion = CoreAssetFactory.class.getPackage().getImplementationVersion();
      if (implementationVersion != null) {
        return implementationVersion;
      }
    } catch (Exception e) {
      log.error(strings[17], e);
    }
    return strings[18];
  }

  /**
   * Returns the file transfer service.
   */
  public static FtpService getFtpService() {
    return MasterRuntime.getFtpService();
  }

  public static void setFtpService(final FtpService ftpServiceImpl) {
    MasterRuntime.setFtpService(ftpServiceImpl);
  }

  public static CertificateService getCertificateService() {
    // When the configuration flag read under strings[5] is true, no certificate service is
    // returned; otherwise the registered service is looked up.
    return (PoseidonRuntime.getInstance().getConfiguration().getBoolean(strings[5])) ? null : (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
  }

  public static void registerSnapshotCallback(final SnapshotCallback callback) {
    MasterRuntime.registerSnapshotCallback(callback);
  }

  public static void removeSnapshotCallback(final SnapshotCallback callback) {
    MasterRuntime.removeSnapshotCallback(callback);
  }

  /**
   * Keeps the licence scenario whose licences were loaded last; of the licence scenarios, only its licences go into
   * snapshots.
   */
  public static synchronized void registerLicenceScenario(final SnapshotCallback licenceScenario) {
    // For example, registering A and then B removes A's snapshot callback and keeps B. Registering
    // A twice in a row removes nothing. The new scenario is only recorded here, not added as a
    // callback.
    if (lastLicenceScenario != null && lastLicenceScenario != licenceScenario) {
      removeSnapshotCallback(lastLicenceScenario);
    }
    lastLicenceScenario = licenceScenario;
  }

  private static SnapshotCallback lastLicenceScenario;

  public static void shutdown() {
    MasterRuntime.shutdown();
  }

  public static boolean isSnapshotMode() {
    return MasterRuntime.isSnapshotMode();
  }

  public static URL getServerUrl() {
    return MasterRuntime.getServerUrl();
  }

  /**
   * Holds 20 entries; the static initializer fills indexes 0 to 19. The array is declared before
   * the static block because static initializers run in textual order.
   */
  private static final String[] strings = new String[20];
  static {
    SECONDARY_TEXT = decode("");
    PRIMARY_TEXT = decode("");
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    strings[8] = decode("");
    strings[9] = decode("");
    strings[10] = decode("");
    strings[11] = decode("");
    strings[12] = decode("");
    strings[13] = decode("");
    strings[14] = decode("");
    strings[15] = decode("");
    strings[16] = decode("");
    strings[17] = decode("");
    strings[18] = decode("");
    strings[19] = decode("");
  }

  /** Reverses the XOR obfuscation applied to the string constants. */
  private static String decode(final String encoded) {
    // toCharArray returns a new array, so the input string is unchanged. Each character is XORed
    // with a key picked by its position modulo 5, giving the cycle 92, 24, 40, 73, 87. For
    // example, index 7 gives 7 % 5 = 2 and uses key 40. Because XOR undoes itself, the same
    // routine both encodes and decodes.
    final char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      final int key;
      switch (index % 5) {
        case 0:
          key = 92;
          break;
        case 1:
          key = 24;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 87;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    // Interning makes equal decoded texts share one String instance.
    return new String(chars).intern();
  }
}
