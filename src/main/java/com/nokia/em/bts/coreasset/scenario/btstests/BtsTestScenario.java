/*
 * Runs one test scenario for a base station over a BtsConnection and reports its progress to a
 * ScenarioListener2 and a BtsCallback. Each constructor fixes the message type and builds a text
 * description. start hands the object to a RunWorker. runScenario creates the scenario, sends a
 * CreateMessage and loops over replies, passing settings and status messages to the callback and
 * ending or re-registering the scenario on TestReply messages. cancel and stop go through
 * sendCompletion, and the shared flags awaitingResponse and retryPending decide when a
 * CancelMessage is sent and when a TestReply is acted on.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TestReply;
import com.nokia.em.bts.coreasset.message.CreateMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.TestSettingsMessage;
import com.nokia.em.bts.coreasset.message.TestStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import org.apache.log4j.Logger;

public class BtsTestScenario implements Scenario, ScenarioControl
{
  public static final String GET_PARAMETER;

  public static final String SET_PARAMETER;

  public static final String SET_ATTENUATION2;

  public static final String UPLOAD;

  public static final String DOWNLOAD;

  public static final String IOTEST;

  public static final String IOTEST2;

  public static final String STARTDOWNLOAD;

  public static final String BITSTREAM;

  BtsConnection connection;

  ScenarioListener2 controller;

  private BtsCallback dispatcher;

  private final String description;

  /**
   * Assigned from connection.createScenario() in runScenario; it is the id used for receiving, for
   * the CancelMessage sent on retry and for registry removal.
   */
  int scenarioId;

  /**
   * Set once by start, so a second start throws; sendCompletion logs an error instead of reporting
   * state when it is set and no spec is registered.
   */
  boolean started = false;

  /**
   * When above zero, runScenario schedules intervalListener every intervalSeconds * 1000 ms, but
   * only while autoRetry is true; the attenuation constructors pass 0, so they never schedule it.
   */
  private int intervalSeconds = 0;

  ActionListener intervalListener = null;

  private ActionListener timeoutTask = null;

  int btsId;

  /**
   * Only a value above zero starts a timeout; the default -1 and 0 both leave the scenario without
   * one.
   */
  private int timeoutSeconds = -1;

  /**
   * Chosen by the constructor from TEXTS; it selects which callback methods receive settings and
   * status messages and is the key, with btsId, for registry lookups.
   */
  final String messageType;

  private ScenarioRegistry registry;

  private ActiveScenarioRegistry observer;

  private static final int MILLIS_PER_SECOND = 1000;

  private Logger log;

  private static final String TAG;

  /**
   * Set by sendRequest and cleared after a TestReply is handled; a TestReply is only acted on
   * while it is true, and while it is true responseTimer has been created.
   */
  boolean awaitingResponse = false;

  /**
   * Set by sendCompletion under autoRetry; the next settings or status message that arrives while
   * no response is awaited turns it into a CancelMessage and clears it.
   */
  private boolean retryPending = false;

  private boolean autoRetry = true;

  /**
   * Defaults to BTS and is passed into the CreateMessage, so a change must happen before
   * runScenario builds that message.
   */
  private MessageTarget sourceType = MessageTarget.BTS;

  private javax.swing.Timer responseTimer;

  /**
   * Indexed by fixed positions in the constructors and log calls, so reordering the array changes
   * descriptions, message types and log texts.
   */
  private static final String[] TEXTS;

  static
  {
    SET_PARAMETER = decode("");
    DOWNLOAD = decode("");
    STARTDOWNLOAD = decode("");
    SET_ATTENUATION2 = decode("");
    IOTEST2 = decode("");
    BITSTREAM = decode("");
    GET_PARAMETER = decode("");
    TAG = decode("");
    IOTEST = decode("");
    UPLOAD = decode("");
    TEXTS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  }

  // Texts are stored XOR-masked and decoded once when the class is loaded.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      // The key cycles with period five over character positions, and XOR is its own inverse, so
      // running this routine twice on a text gives back the input.
      switch (index % 5)
      {
      case 0:
        key = 54;
        break;
      case 1:
        key = 9;
        break;
      case 2:
        key = 102;
        break;
      case 3:
        key = 29;
        break;
      default:
        key = 27;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning lets equal texts share one instance; comparisons elsewhere still use equals, so
    // they do not depend on it.
    return new String(chars).intern();
  }

  /**
   * Shared setup for every constructor that does not delegate; it creates the logger, the registry
   * handles and the IntervalListener, so it has to run before anything that logs or schedules.
   */
  private void configure(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      int intervalSeconds, int timeoutSeconds)
  {
    this.log = Logger.getLogger(getClass());
    this.connection = conn;
    this.controller = controller;
    this.dispatcher = callback;
    this.intervalSeconds = intervalSeconds;
    this.btsId = btsId;
    this.timeoutSeconds = timeoutSeconds;
    this.registry = ScenarioRegistry.getInstance();
    this.observer = ActiveScenarioRegistry.getInstance();
    this.intervalListener = new IntervalListener(this);
  }

  /**
   * Periodic variant: timeout is fixed at -1, so only the interval timer can run; gainId and
   * carrierId appear only in the description.
   */
  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int carrierId,
      int btsId, String gainId, int interval)
  {
    // The argument order here is (btsId, interval, timeout), which differs from the constructor
    // parameter order.
    configure(conn, controller, callback, btsId, interval, -1);

    this.messageType = TEXTS[29];
    StringBuffer desc = new StringBuffer();

    desc.append(TEXTS[31] + carrierId + TEXTS[25]);
    desc.append(TEXTS[28] + btsId + TEXTS[27]);
    desc.append(TEXTS[26] + gainId + TEXTS[30]);

    this.description = desc.toString();

  }

  /**
   * Builds like the constructor below and then replaces the default BTS source type.
   */
  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      int carrierId, int timeout, long band, int interval, MessageTarget sourceType)
  {
    this(conn, controller, callback, btsId, carrierId, timeout, band, interval);
    this.sourceType = sourceType;
  }

  /**
   * Variant with both a timeout and an interval; band and carrierId go only into the description.
   */
  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      int carrierId, int timeout, long band, int interval)
  {
    configure(conn, controller, callback, btsId, interval, timeout);

    this.messageType = TEXTS[68];
    StringBuffer desc = new StringBuffer();

    desc.append(TEXTS[66] + btsId + TEXTS[67]);
    desc.append(TEXTS[65] + carrierId + TEXTS[69]);
    desc.append(TEXTS[70] + timeout + TEXTS[73]);
    desc.append(TEXTS[71] + band + TEXTS[72]);

    this.description = desc.toString();

  }

  /**
   * Delegates with timeout -1, so no timeout task is scheduled and the description omits the
   * timeout part.
   */
  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      String connector, int txAttenuation, int rxAttenuation)
  {
    this(conn, controller, callback, btsId, connector, txAttenuation, rxAttenuation, -1);
  }

  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      String connector, int txAttenuation, int rxAttenuation, MessageTarget sourceType)
  {
    this(conn, controller, callback, btsId, connector, txAttenuation, rxAttenuation, -1);
    this.sourceType = sourceType;
  }

  /**
   * Interval is forced to 0, so no periodic listener runs; a timeout of 30 adds a timeout part to
   * the description, while -1 leaves it out.
   */
  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      String connector, int txAttenuation, int rxAttenuation, int timeout)
  {
    configure(conn, controller, callback, btsId, 0, timeout);

    this.messageType = TEXTS[43];

    StringBuffer desc = new StringBuffer();
    desc.append(TEXTS[46] + btsId + TEXTS[49]);
    desc.append(TEXTS[45] + connector + TEXTS[44]);
    desc.append(TEXTS[47] + txAttenuation + TEXTS[48]);
    desc.append(TEXTS[53] + rxAttenuation + TEXTS[51]);
    if (timeout != -1)
    {
      desc.append(TEXTS[52] + timeout + TEXTS[50]);
    }
    this.description = desc.toString();
    registry = ScenarioRegistry.getInstance();
  }

  /**
   * Every key is read unconditionally and unboxed, so a missing integer entry throws
   * NullPointerException and a value of the wrong type throws ClassCastException.
   */
  public BtsTestScenario(BtsConnection conn, Map<String, Object> parameters)
  {
    boolean traceEnabled = ScenarioRegistry.traceEnabled;
    ScenarioListener2 controller_ = (ScenarioListener2) parameters.get(TEXTS[4]);

    BtsCallback callback_ = (BtsCallback) parameters.get(TEXTS[12]);
    int btsId_ = (Integer) parameters.get(TEXTS[18]);
    String file_ = (String) parameters.get(TEXTS[5]);
    int maxSize_ = (Integer) parameters.get(TEXTS[19]);
    int rate_ = (Integer) parameters.get(TEXTS[2]);
    int requestId_ = (Integer) parameters.get(TEXTS[15]);
    int segmentStartTime_ = (Integer) parameters.get(TEXTS[23]);
    int segmentStartIndex_ = (Integer) parameters.get(TEXTS[13]);

    // The rate entry becomes the interval in seconds and no timeout is set.
    configure(conn, controller_, callback_, btsId_, rate_, -1);

    this.messageType = TEXTS[17];

    StringBuffer desc = new StringBuffer();
    desc.append(TEXTS[22] + btsId_ + TEXTS[6]);
    desc.append(TEXTS[0] + file_ + TEXTS[7]);
    desc.append(TEXTS[11] + maxSize_ + TEXTS[1]);
    desc.append(TEXTS[10] + rate_ + TEXTS[16]);
    desc.append(TEXTS[9] + segmentStartTime_ + TEXTS[21]);
    desc.append(TEXTS[14] + segmentStartIndex_ + TEXTS[20]);
    // A request id of -1 means none, so the description gets no request part.
    if (requestId_ != -1)
    {
      desc.append(TEXTS[8] + requestId_ + TEXTS[3]);
    }

    this.description = desc.toString();

    this.registry = ScenarioRegistry.getInstance();

    if (traceEnabled)
    {
      CoreAssetFactory.recordingEnabled = !CoreAssetFactory.recordingEnabled;
    }
  }

  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      String connector, int txAttenuation, int rxAttenuation, int timeout, MessageTarget sourceType)
  {
    this(conn, controller, callback, btsId, connector, txAttenuation, rxAttenuation, timeout);
    this.sourceType = sourceType;
  }

  /**
   * The extra timing fields reach the description only when connector equals TEXTS[99], and the
   * bitstream part is skipped when it equals TEXTS[93]; connector must be non-null, since equals
   * is called on it.
   */
  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback, int btsId,
      String connector, int txAttenuation, int rxAttenuation, int timeout, boolean autoRetry, int analysisInterval,
      int sequence, int chunkSize, int slotSize, String bitstream)
  {
    configure(conn, controller, callback, btsId, 0, timeout);
    this.messageType = TEXTS[84];
    StringBuffer desc = new StringBuffer();
    desc.append(TEXTS[86] + btsId + TEXTS[85]);
    desc.append(TEXTS[87] + connector + TEXTS[95]);
    desc.append(TEXTS[94] + txAttenuation + TEXTS[79]);
    desc.append(TEXTS[80] + rxAttenuation + TEXTS[97]);
    if (connector.equals(TEXTS[99]))
    {
      desc.append(TEXTS[76] + timeout + TEXTS[88]);
      desc.append(TEXTS[92] + autoRetry + TEXTS[91]);
      desc.append(TEXTS[96] + analysisInterval + TEXTS[82]);
      desc.append(TEXTS[81] + sequence + TEXTS[75]);
      desc.append(TEXTS[83] + chunkSize + TEXTS[89]);
      desc.append(TEXTS[78] + slotSize + TEXTS[98]);
    }
    if (!TEXTS[93].equals(bitstream))
    {
      desc.append(TEXTS[90] + bitstream + TEXTS[77]);
    }
    this.description = desc.toString();

    this.registry = ScenarioRegistry.getInstance();

  }

  /**
   * Same as the constructor above, followed by a source type override.
   */
  public BtsTestScenario(BtsConnection conn, ScenarioListener2 controller, BtsCallback callback,
      int btsId, String connector, int txAttenuation, int rxAttenuation, int timeout, 
      boolean autoRetry, int analysisInterval, int sequence, int chunkSize, int slotSize, String bitstream,
      MessageTarget sourceType)
  {
    this(conn, controller, callback, btsId, connector, txAttenuation, rxAttenuation, timeout, 
        autoRetry, analysisInterval, sequence, chunkSize, slotSize, bitstream);
    this.sourceType = sourceType;
  }

  @Override
  public void start()
  {
    if (started)
    {
      throw new IllegalStateException(TEXTS[74]);
    }
    started = true;
    new RunWorker(this).start();
  }

  /**
   * With trace off, a registered spec leads to one of two outcomes. Without autoRetry, a
   * CancelMessage is sent at once through sendRequest. With autoRetry, awaitingResponse is
   * cleared, a retry is marked, and either an abort (for two message types) or a stop is sent.
   * With no spec, a started scenario only logs an error, and an unstarted one reports state 34,
   * which sends btsStatus value 1.
   */
  final void sendCompletion()
  {
    boolean traceEnabled = ScenarioRegistry.traceEnabled;
    if (registry.get(btsId, messageType) != null)
    {
      BtsTestSpec scen = registry.get(btsId, messageType);

      if (scen == null)
      {
        return;
      }

      int testScenId = scen.getId();

      // With autoRetry off the cancel request goes out directly and nothing waits for a later
      // settings or status message.
      if (!autoRetry)
      {
        sendRequest(testScenId);
        return;
      }

      awaitingResponse = false;
      retryPending = true;

      if ((messageType.equals(TEXTS[34]) || messageType.equals(TEXTS[33])))
      {
        log.debug(TEXTS[37]);
        connection.sendToBTS(new ScenarioAbortMessage(testScenId));
        if (!traceEnabled)
        {
          return;
        }
      }
      log.debug(TEXTS[36]);
      connection.sendToBTS(new ScenarioStopMessage(testScenId));
      if (!traceEnabled)
      {
        return;
      }
    }
    if (started)
    {
      log.error(TEXTS[39] + btsId + TEXTS[38] + scenarioId);
      if (!traceEnabled)
      {
        return;
      }
    }
    reportState(34);
    log.error(TEXTS[35] + btsId + TEXTS[32] + scenarioId);
  }

  /**
   * Read by sendCompletion and by runScenario when it schedules the interval, so it only takes
   * effect for calls made after it.
   */
  public void setAutoRetry(boolean autoRetry)
  {
    this.autoRetry = autoRetry;
  }

  /**
   * The interval listener is cancelled first so no further periodic tick runs while completion is
   * in progress; the result is true whatever sendCompletion does.
   */
  @Override
  public boolean cancel()
  {
    if (intervalListener != null)
    {
      TimerService.getInstance().cancel(intervalListener);
    }
    sendCompletion();
    return true;
  }

  // Each case reports once; while traceEnabled is set the following cases are reported as well.
  private void reportStatus(int status)
  {
    boolean traceEnabled = ScenarioRegistry.traceEnabled;
    // Maps a ResetResponse code to a scenario status value, for example code 105 gives 15 and code
    // 60 gives 12; an unlisted code reports -1.
    switch (status)
    {
    case 42:
      controller.reportScenarioStatus(messageType, btsId, 6);
      if (!traceEnabled)
      {
        return;
      }
    case 58:
      controller.reportScenarioStatus(messageType, btsId, 10);
      if (!traceEnabled)
      {
        return;
      }
    case 59:
      controller.reportScenarioStatus(messageType, btsId, 11);
      if (!traceEnabled)
      {
        return;
      }
    case 105:
      controller.reportScenarioStatus(messageType, btsId, 15);
      if (!traceEnabled)
      {
        return;
      }
    case 106:
      controller.reportScenarioStatus(messageType, btsId, 16);
      if (!traceEnabled)
      {
        return;
      }
    case 107:
      controller.reportScenarioStatus(messageType, btsId, 17);
      if (!traceEnabled)
      {
        return;
      }
    case 108:
      controller.reportScenarioStatus(messageType, btsId, 18);
      if (!traceEnabled)
      {
        return;
      }
    case 60:
      controller.reportScenarioStatus(messageType, btsId, 12);
      if (!traceEnabled)
      {
        return;
      }
    case 61:
      controller.reportScenarioStatus(messageType, btsId, 13);
      if (!traceEnabled)
      {
        return;
      }
    case 62:
      controller.reportScenarioStatus(messageType, btsId, 14);
      if (!traceEnabled)
      {
        return;
      }
    default:
      controller.reportScenarioStatus(messageType, btsId, -1);
    }
  }

  // Each case reports once; while traceEnabled is set the following cases are reported as well.
  private void reportState(int state)
  {
    boolean traceEnabled = ScenarioRegistry.traceEnabled;
    // Maps a TestReply message type to a BTS status value: 34 gives 1, 39 gives 2, 58 gives 10, 59
    // gives 11, and any other type gives -1.
    switch (state)
    {
    case 34:
      controller.btsStatus(btsId, 1);
      if (!traceEnabled)
      {
        return;
      }
    case 39:
      controller.btsStatus(btsId, 2);
      if (!traceEnabled)
      {
        return;
      }
    case 58:
      controller.btsStatus(btsId, 10);
      if (!traceEnabled)
      {
        return;
      }
    case 59:
      controller.btsStatus(btsId, 11);
      if (!traceEnabled)
      {
        return;
      }
    default:
      controller.btsStatus(btsId, -1);
    }

  }

  /**
   * The delay is timeoutSeconds * 1000 ms, for example 30 s gives 30000 ms; the product is an int,
   * so very large second counts overflow.
   */
  private void scheduleTimeout()
  {
    timeoutTask = new TestTimeoutListener(this);
    TimerService.getInstance().schedule(timeoutTask, timeoutSeconds * MILLIS_PER_SECOND, 1);
  }

  /**
   * For one message type an inactive message triggers notifyStart and an active one notifyUpdate;
   * for another, inactive triggers notifyStop and active notifyResult. Afterwards a pending retry
   * is turned into a CancelMessage if no response is awaited.
   */
  private void onSettingsMessage(TestSettingsMessage msg)
  {
    boolean traceEnabled = ScenarioRegistry.traceEnabled;

    notified:
    {
      if (messageType.equals(TEXTS[55]))
      {
        if (!msg.isActive())
        {
          dispatcher.notifyStart(btsId);
          if (!traceEnabled)
          {
            break notified;
          }
        }
        dispatcher.notifyUpdate(btsId, -1, msg.getThreshold(), msg.getRatio(), msg.isEnabled(), msg.getStartTime(),
            msg.getEndTime(), msg.getInterval(), msg.getDelay(), msg.getTimeout());
        if (!traceEnabled)
        {
          break notified;
        }
      }
      if (messageType.equals(TEXTS[54]))
      {
        if (!msg.isActive())
        {
          dispatcher.notifyStop(btsId);
          if (!traceEnabled)
          {
            break notified;
          }
        }
        dispatcher.notifyResult(btsId, msg.getThreshold(), msg.getWeight(), msg.isLocked(), msg.getStartTime(),
            msg.getEndTime(), msg.getCount(), msg.getIndex());
      }
    }

    // This is the point where a retry marked by sendCompletion under autoRetry is actually sent,
    // driven by the next incoming message.
    if (!retryPending)
    {
      return;
    }

    if (!awaitingResponse)
    {
      sendRequest(scenarioId);
      retryPending = false;
    }
  }

  /**
   * Callback failures are caught and logged so the receive loop keeps running and the retry check
   * below still runs.
   */
  private void onStatusMessage(TestStatusMessage msg)
  {
    try
    {
      reported:
      {
        if (messageType.equals(TEXTS[40]))
        {
          dispatcher.notifyStatus(msg.getLabel(), btsId, msg.getLevel(), msg.getPeriod(), msg.getOffset(),
              msg.getStartTime(), msg.getEndTime());
          if (!ScenarioRegistry.traceEnabled)
          {
            break reported;
          }
        }

        if (messageType.equals(TEXTS[41]))
        {
          dispatcher.notifyDetail(msg.getLabel(), btsId, msg.getRatio(), msg.getThreshold(), msg.getCount(),
              msg.getLimit(), msg.getMinimum(), msg.getMaximum());
        }
      }
    }
    catch (Exception e)
    {
      log.error(TEXTS[42], e);
    }

    if (!retryPending)
    {
      return;
    }

    if (!awaitingResponse)
    {
      sendRequest(scenarioId);
      retryPending = false;
    }

  }

  /**
   * Sends a CancelMessage for the given id and message type, then starts a response timer and
   * marks a reply as awaited, so the next TestReply in runScenario is handled.
   */
  private void sendRequest(int testScenId)
  {
    connection.sendToBTS(new CancelMessage(testScenId, messageType));
    log.debug(TEXTS[24]);
    startResponseTimer();
    awaitingResponse = true;
  }

  /**
   * One-shot Swing timer of 200000 ms (200 s) whose expiry calls ResponseTimeoutListener; Swing
   * timers fire on the event dispatch thread, not on the thread running runScenario.
   */
  private void startResponseTimer()
  {
    responseTimer = new javax.swing.Timer(200000, null);
    responseTimer.addActionListener(new ResponseTimeoutListener(this));
    responseTimer.setRepeats(false);
    responseTimer.start();
  }

  /**
   * Returns true when the scenario ends through a final TestReply or a null receive, and false
   * when creation is rejected or fails. In snapshot mode it reports status 85 and returns true
   * without contacting the BTS.
   */
  protected Object runScenario()
  {
    boolean traceEnabled = ScenarioRegistry.traceEnabled;

    if (CoreAssetFactory.isSnapshotMode())
    {
      log.debug(TEXTS[64]);
      controller.reportScenarioStatus(messageType, btsId, 85);
      return true;
    }

    scenarioId = connection.createScenario();
    CreateMessage request = new CreateMessage(scenarioId, messageType, description, sourceType);
    connection.sendToBTS(request);
    // Waits for the creation reply; a ResetResponse with code 34 means the scenario was accepted,
    // and any other code is mapped by reportStatus before returning false.
    Message reply = connection.receiveFromBTS(scenarioId, 200000L);
    BtsTestSpec spec;
    if (reply instanceof ResetResponse)
    {
      ResetResponse reset = (ResetResponse) reply;
      if (reset.getCode() != 34)
      {
        reportStatus(reset.getCode());
        return false;
      }
      // Registration happens before the loop so that sendCompletion can find the spec by btsId and
      // message type while replies are pending.
      observer.register(this, scenarioId);
      spec = new BtsTestSpec(messageType, scenarioId, true, btsId);

      registry.register(spec);
      controller.reportScenarioStatus(messageType, btsId, 1);
      if (timeoutSeconds > 0)
      {
        scheduleTimeout();
      }

      // Trace off: with interval above zero the listener is scheduled only under autoRetry and the
      // debug log is skipped; with no interval only the debug log runs.
      scheduling:
      {
        if (intervalSeconds > 0)
        {
          if (!autoRetry)
          {
            break scheduling;
          }
          TimerService.getInstance().scheduleAt(System.currentTimeMillis(), intervalListener,
              intervalSeconds * MILLIS_PER_SECOND, false, 0, true);
          if (!traceEnabled)
          {
            break scheduling;
          }
        }
        log.debug(TEXTS[60] + btsId + TEXTS[62] + intervalSeconds);
      }

      for (;;)
      {
        Message message = connection.receiveFromBTS(scenarioId);
        // A TestReply that arrives while no response is awaited matches none of the branches, is
        // not null, and is dropped by the next loop pass.
        if (message instanceof TestReply && awaitingResponse)
        {
          log.debug(TEXTS[63]);

          TestReply csMessage = (TestReply) message;
          if (intervalListener != null)
          {
            TimerService.getInstance().cancel(intervalListener);
          }
          responseTimer.stop();
          reportState(csMessage.getMsgType());
          observer.statusReceived(scenarioId, csMessage.getMsgType());
          // Types 34 and 39 end the scenario and remove it from the registry; any other type
          // re-registers the spec and clears awaitingResponse so later replies are ignored until
          // the next request.
          if ((csMessage.getMsgType() == 34) || (csMessage.getMsgType()) == 39)
          {
            log.debug(TEXTS[61] + btsId + TEXTS[59] + scenarioId);
            registry.remove(scenarioId);
            return true;
          }
          log.debug(TEXTS[56] + btsId + TEXTS[57] + scenarioId);
          registry.register(spec);
          awaitingResponse = false;
          if (!traceEnabled)
          {
            continue;
          }
        }

        if (message instanceof TestSettingsMessage)
        {
          onSettingsMessage((TestSettingsMessage) message);
          if (!traceEnabled)
          {
            continue;
          }
        }

        if (message instanceof TestStatusMessage)
        {
          onStatusMessage((TestStatusMessage) message);
          if (!traceEnabled)
          {
            continue;
          }
        }

        // A null receive ends the loop: the interval is cancelled, the scenario removed, and
        // btsStatus 1 is reported before returning true.
        if (message == null)
        {
          if (intervalListener != null)
          {
            TimerService.getInstance().cancel(intervalListener);
          }
          registry.remove(scenarioId);
          controller.btsStatus(btsId, 1);
          return true;
        }
      }
    }
    // A RejectMessage reports status 68; any other non-reset reply, including null, logs an error
    // and reports status 28, and both return false.
    if (reply instanceof RejectMessage)
    {
      controller.reportScenarioStatus(messageType, btsId, 68);
      if (!traceEnabled)
      {
        return false;
      }
    }
    log.error(TEXTS[58]);
    controller.reportScenarioStatus(messageType, btsId, 28);
    return false;
  }

  public MessageTarget getSourceType()
  {
    return sourceType;
  }

  /**
   * Only affects the CreateMessage if called before runScenario builds it.
   */
  public void setSourceType(MessageTarget sourceType)
  {
    this.sourceType = sourceType;
  }

  /**
   * Same behaviour as cancel, including its unconditional true result.
   */
  @Override
  public boolean stop()
  {
    return cancel();
  }
}
