/*
 * Sets the BTS to a chosen test level and resets it, and saves or restores the outcome through
 * snapshots. runTest, run on TestThread by start, makes five BTS exchanges in order: send the
 * level, read parameter 427, write it, reset, and confirm the reset; each creates a new scenario
 * id, sends one request and waits for a typed reply. A timeout reports 68, an unexpected reply 28
 * and a rejected status 37 to the ScenarioListener, while StateTracker records each stage for save
 * to write as XML. A stop request ends the run with a STOPPED state between exchanges.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BtsInfoMessage;
import com.nokia.em.bts.coreasset.message.ParameterReadRequest;
import com.nokia.em.bts.coreasset.message.ParameterReadResponse;
import com.nokia.em.bts.coreasset.message.ParameterWriteRequest;
import com.nokia.em.bts.coreasset.message.ParameterWriteResponse;
import com.nokia.em.bts.coreasset.message.ResetConfirmRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusMessage;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.message.TestResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ParameterValue;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//-------------------------------------------------------------------------------------------------
public class TestLevelScenario extends BtsScenario implements Scenario, SnapshotCallback {

    private BtsTest.TestLevel testLevel;

    public TestLevelScenario(BtsConnection connection, ScenarioListener test, BtsTest.TestLevel testLevel, String name) {
        super(connection, test, name);
        this.testLevel = testLevel;
    }

    /**
     * The target assignment runs after the field initializers, so it replaces the BTS default
     * instead of being replaced by it.
     */
    public TestLevelScenario(BtsConnection connection, ScenarioListener test, BtsTest.TestLevel testLevel, String name,
            Message.MessageTarget target) {
        super(connection, test, name);
        this.testLevel = testLevel;
        this.messageTarget = target;
    }

    //-------------------------------------------------------------------------------------------------
    public long getScenarioId() {
        // Gives the value read from parameter 427, or -1 until readTestLevelParameter has
        // succeeded.
        return this.scenarioId2;
    }

    /**
     * Filled from parameter 427 in the read step; the reset stage passes it to runScenario, even
     * when it is still -1.
     */
    private long scenarioId2 = -1L;

    /**
     * The shared tracker, so every instance writes to the same state record.
     */
    private StateTracker status = StateTracker.getInstance();

    // the listener also takes the report of the test
    private final ScenarioListener testReport = listener;

    /**
     * Id of the current exchange; each step overwrites it with a fresh connection.createScenario
     * value.
     */
    private int scenario;

    /**
     * Nothing here assigns it after this initializer, so the read and write requests carry -1.
     */
    private int btsId = -1;

    // Obfuscated text constants, decoded at class load.
    private static final String FIRST_TEXT = decode("");

    private static final String SECOND_TEXT = decode("");

    /**
     * Passed to the snapshot progress as the time allowed for the save task.
     */
    private static final int SAVING_TIMEOUT = 10000;

    private Message.MessageTarget messageTarget = Message.MessageTarget.BTS;

    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XORs each character with a five-step repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a Boolean: true only after confirmReset succeeds, or in snapshot mode, where it
     * replays the saved state instead of contacting the BTS. A failed level send ends without
     * cleanUp; later initializing stops and failures call cleanUp. Once resetting has started,
     * stops and failures call runScenario with scenarioId2 and false instead.
     */
    final Object runTest() {
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(TEXTS[46]);
            restoreFromSnapshot();
            return true;
        }
        testReport.initializingStarted();
        // INITIALIZING_STARTED also empties the tracker's results and sets its error code to 0, so
        // each run starts with a fresh report.
        status.setState(BtsTest.State.INITIALIZING_STARTED);
        // A stop is only noticed at these checks, so an exchange already under way runs to its
        // reply or its timeout first.
        if (isStopRequested()) {
            status.setState(BtsTest.State.INITIALIZING_STOPPED);
            return false;
        }
        boolean levelSent = sendTestLevel(testLevel.getTestLevelString());
        if (!levelSent) {
            status.setState(BtsTest.State.INITIALIZING_FAILED);
            return levelSent;
        }
        if (isStopRequested()) {
            status.setState(BtsTest.State.INITIALIZING_STOPPED);
            cleanUp();
            return false;
        }
        boolean parameterRead = readTestLevelParameter();
        if (!parameterRead) {
            status.setState(BtsTest.State.INITIALIZING_FAILED);
            cleanUp();
            return parameterRead;
        }
        if (isStopRequested()) {
            status.setState(BtsTest.State.INITIALIZING_STOPPED);
            cleanUp();
            return false;
        }
        boolean parameterWritten = writeTestLevelParameter(testLevel);
        if (!parameterWritten) {
            status.setState(BtsTest.State.INITIALIZING_FAILED);
            cleanUp();
            return parameterWritten;
        }
        testReport.initializingCompleted();
        status.setState(BtsTest.State.INITIALIZING_COMPLETED);
        testReport.resettingStarted();
        status.setState(BtsTest.State.RESETTING_STARTED);
        if (isStopRequested()) {
            status.setState(BtsTest.State.RESETTING_STOPPED);
            runScenario(scenarioId2, false);
            return false;
        }
        boolean reset = resetBts();
        if (!reset) {
            status.setState(BtsTest.State.RESETTING_FAILED);
            runScenario(scenarioId2, false);
            return reset;
        }
        if (isStopRequested()) {
            status.setState(BtsTest.State.RESETTING_STOPPED);
            runScenario(scenarioId2, false);
            return false;
        }
        boolean confirmed = confirmReset();
        if (!confirmed) {
            status.setState(BtsTest.State.RESETTING_FAILED);
            runScenario(scenarioId2, false);
        }
        return confirmed;
    }

    /**
     * Reads back the XML that a snapshot wrote under the server URL's path and replays it to the
     * listener. Each result element goes through addResult and the first info element through
     * setInfo, then level, state and error code go through restore. A null URL logs an error; a
     * null node from loadXml does nothing.
     */
    private void restoreFromSnapshot() {
        URL url = CoreAssetFactory.getServerUrl();
        if (url == null) {
            logger.error(TEXTS[37]);
            return;
        }
        Node node = FileUtils.loadXml(url.getFile() + File.separator + TEXTS[35]
                + File.separator + TEXTS[34] + TEXTS[39]);
        if (node != null) {
            NodeList resultNodes = node.getOwnerDocument().getElementsByTagName(TEXTS[32]);
            for (int index = 0; index < resultNodes.getLength(); index++) {
                Node resultNode = resultNodes.item(index);
                // A result element that cannot be read is logged and skipped; the remaining ones
                // are still read.
                try {
                    TestResultMessage result = new TestResultMessage(0, resultNode);
                    testReport.addResult(result.getTestName(), result.getResult());
                } catch (Exception e) {
                    logger.warn(TEXTS[40]);
                }
            }
            NodeList infoNodes = node.getOwnerDocument().getElementsByTagName(TEXTS[33]);
            if (infoNodes.getLength() > 0) {
                Node infoNode = infoNodes.item(0);
                try {
                    BtsInfoMessage info = new BtsInfoMessage(0, infoNode);
                    testReport.setInfo(info.getInfo());
                } catch (Exception e) {
                    logger.warn(TEXTS[36]);
                }
            }
            // Missing elements fall back to an empty level, NOT_STARTED and 0.
            String level = "";
            NodeList levelNodes = node.getOwnerDocument().getElementsByTagName(TEXTS[38]);
            if (levelNodes.getLength() > 0) {
                level = levelNodes.item(0).getTextContent();
            }
            BtsTest.State state = BtsTest.State.NOT_STARTED;
            NodeList stateNodes = node.getOwnerDocument().getElementsByTagName(TEXTS[30]);
            if (stateNodes.getLength() > 0) {
                String stateText = stateNodes.item(0).getTextContent();
                // The saved text is compared, ignoring case, with each state's toString; the last
                // match wins, and NOT_STARTED stays if none matches.
                for (BtsTest.State candidate : BtsTest.State.values()) {
                    if (candidate.toString().equalsIgnoreCase(stateText)) {
                        state = candidate;
                    }
                }
            }
            int errorCode = 0;
            NodeList errorCodeNodes = node.getOwnerDocument().getElementsByTagName(TEXTS[31]);
            if (errorCodeNodes.getLength() > 0) {
                Node errorCodeNode = errorCodeNodes.item(0);
                // Text that is not an integer throws NumberFormatException out of this method.
                errorCode = new Integer(errorCodeNode.getTextContent());
            }
            testReport.restore(level, state, errorCode);
        }
    }

    /**
     * Waits up to 60000 ms for a TestLevelResponse. The snapshot callback is registered as soon as
     * any TestLevelResponse arrives, even one whose error code then fails the step, so later
     * snapshots include this run.
     */
    private boolean sendTestLevel(String level) {
        scenario = connection.createScenario();
        TestLevelRequest request = new TestLevelRequest(scenario, level);
        connection.sendToBTS(request);
        Message response = connection.receiveFromBTS(scenario, 60000L);
        if (response instanceof TimeoutMessage) {
            logger.debug(TEXTS[3]);
            testReport.initializingFailed(68);
            return false;
        }
        if (!(response instanceof TestLevelResponse)) {
            logger.error(TEXTS[2]);
            testReport.initializingFailed(28);
            return false;
        }
        status.setTestLevel(level);
        CoreAssetFactory.registerSnapshotCallback(this);
        TestLevelResponse levelResponse = (TestLevelResponse) response;
        // Only error code 36 lets the step succeed; any other value reports 37.
        if (levelResponse.getErrorCode() != 36) {
            logger.error(TEXTS[0]);
            testReport.initializingFailed(37);
            return false;
        }
        logger.debug(TEXTS[1]);
        return true;
    }

    /**
     * Reads the parameters and stores the value under key 427 in scenarioId2; a reply without that
     * key fails with 28, just like a wrong reply type.
     */
    private boolean readTestLevelParameter() {
        scenario = connection.createScenario();
        ParameterReadRequest request = new ParameterReadRequest(scenario, btsId, this.messageTarget);
        connection.sendToBTS(request);
        Message response = connection.receiveFromBTS(scenario, 60000L);
        if (response instanceof TimeoutMessage) {
            logger.debug(TEXTS[41]);
            testReport.initializingFailed(68);
            return false;
        }
        if (!(response instanceof ParameterReadResponse)) {
            logger.error(TEXTS[44]);
            testReport.initializingFailed(28);
            return false;
        }
        ParameterReadResponse parameterResponse = (ParameterReadResponse) response;
        Map parameters = parameterResponse.getParameters();
        if (!parameters.containsKey(427L)) {
            logger.error(TEXTS[42]);
            testReport.initializingFailed(28);
            return false;
        }
        // The key 427L is boxed to a Long and the value is cast to Long, so the map must hold a
        // Long under a Long key.
        scenarioId2 = (Long) parameterResponse.getParameters().get(427L);
        logger.debug(TEXTS[43] + scenarioId2 + "");
        return true;
    }

    /**
     * Writes parameter 427 with the param value of the first TestLevel whose number equals the
     * given level's. The given level is itself among values(), so the search always stops inside
     * the array; if two constants share a number, the earlier one's param value is used.
     */
    private boolean writeTestLevelParameter(BtsTest.TestLevel level) {
        scenario = connection.createScenario();
        BtsTest.TestLevel[] levels = BtsTest.TestLevel.values();
        int index = 0;
        while (index < levels.length && level.getTestLevel() != levels[index].getTestLevel()) {
            index++;
        }
        ParameterValue value = new ParameterValue(427L, levels[index].getParamValue(), btsId);
        List list = new ArrayList();
        list.add(value);
        ParameterWriteRequest request = new ParameterWriteRequest(scenario, btsId, TEXTS[26], list);
        connection.sendToBTS(request);
        Message response = connection.receiveFromBTS(scenario, 60000L);
        if (response instanceof TimeoutMessage) {
            logger.debug(TEXTS[25]);
            testReport.initializingFailed(68);
            return false;
        }
        if (!(response instanceof ParameterWriteResponse)) {
            logger.error(TEXTS[22]);
            testReport.initializingFailed(28);
            return false;
        }
        ParameterWriteResponse writeResponse = (ParameterWriteResponse) response;
        // As in sendTestLevel, only status 36 passes; anything else reports 37.
        if (writeResponse.getStatus() != 36) {
            logger.error(TEXTS[24]);
            testReport.initializingFailed(37);
            return false;
        }
        logger.debug(TEXTS[23]);
        return true;
    }

    /**
     * Allows 480000 ms per reply, eight times the limit of the other steps.
     */
    private boolean resetBts() {
        scenario = connection.createScenario();
        ResetRequest request = new ResetRequest(scenario);
        connection.sendToBTS(request);
        Message response = connection.receiveFromBTS(scenario, 480000L);
        if (response instanceof TimeoutMessage) {
            logger.error(TEXTS[20]);
            testReport.resettingFailed(68);
            return false;
        }
        if (!(response instanceof ResetStatusMessage)) {
            logger.error(TEXTS[21]);
            testReport.resettingFailed(28);
            return false;
        }
        int resetStatus = ((ResetStatusMessage) response).getStatus();
        int waitCount = 0;
        // Keep waiting while the BTS reports the reset as still in progress.
        while (resetStatus == 52) {
            if (waitCount == 0 && resetStatus == 52) {
                waitCount++;
            }
            // Each status update replaces resetStatus, and a timeout fails with 68. Any other
            // reply is logged, followed by a 5000 ms pause, and the wait goes on. For example, 52,
            // 52, 36 succeeds, while 52 followed by 41 fails with 37.
            Message next = connection.receiveFromBTS(scenario, 480000L);
            if (next instanceof ResetStatusMessage) {
                resetStatus = ((ResetStatusMessage) next).getStatus();
                continue;
            }
            if (next instanceof TimeoutMessage) {
                logger.debug(TEXTS[19]);
                testReport.resettingFailed(68);
                return false;
            }
            logger.error(TEXTS[18]);
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
            }
        }
        if (resetStatus != 36) {
            testReport.resettingFailed(37);
            return false;
        }
        logger.debug(TEXTS[17]);
        return true;
    }

    /**
     * A null reply counts as success, as does a successful ResultMessage. A failed ResultMessage
     * passes its own error code to resettingFailed, a timeout gives 68, and other replies give 28.
     */
    private boolean confirmReset() {
        scenario = connection.createScenario();
        ResetConfirmRequest request = new ResetConfirmRequest(scenario, Boolean.valueOf(true));
        connection.sendToBTS(request);
        Message response = connection.receiveFromBTS(scenario, 60000L);
        if (!(response instanceof ResultMessage) && response != null) {
            if (response instanceof TimeoutMessage) {
                logger.error(TEXTS[27]);
                testReport.resettingFailed(68);
                return false;
            }
            logger.error(TEXTS[29]);
            testReport.resettingFailed(28);
            return false;
        }
        if (response != null && !((ResultMessage) response).isSuccessful()) {
            ResultMessage result = (ResultMessage) response;
            testReport.resettingFailed(result.getErrorCode());
            return false;
        }
        logger.debug(TEXTS[28]);
        return true;
    }

    /**
     * Writes the level, then each result with its scenario id, name and value, the BTS info when
     * present, and finally state and error code, each between fixed table texts. getResults
     * returns a copy, so results added meanwhile do not disturb the loop; StateTracker.getInfo
     * returns null, so the info block is skipped.
     */
    private String buildSnapshotXml() {
        StringBuilder builder = new StringBuilder(TEXTS[69]);
        String level = status.getTestLevel();
        builder.append(TEXTS[58]).append(level).append(TEXTS[61]);
        Iterator iterator = status.getResults().iterator();
        while (iterator.hasNext()) {
            TestResultMessage result = (TestResultMessage) iterator.next();
            builder.append(TEXTS[67]);
            builder.append(TEXTS[59]).append(result.getScenarioId()).append(TEXTS[62]);
            builder.append(TEXTS[56]).append(result.getTestName()).append(TEXTS[68]);
            builder.append(TEXTS[54]).append(result.getResult()).append(TEXTS[57]);
            builder.append(TEXTS[63]);
        }
        BtsInfoMessage info = status.getInfo();
        if (info != null) {
            builder.append(TEXTS[52]);
            builder.append(TEXTS[53]).append(info.getScenarioId()).append(TEXTS[66]);
            builder.append(TEXTS[65]).append(info.getInfo()).append(TEXTS[50]);
            builder.append(TEXTS[64]);
        }
        BtsTest.State state = status.getState();
        builder.append(TEXTS[49]).append(state.toString()).append(TEXTS[55]);
        int errorCode = status.getErrorCode();
        builder.append(TEXTS[60]).append(errorCode).append(TEXTS[48]);
        builder.append(TEXTS[51]);
        return builder.toString();
    }

    /**
     * Refuses a second start while running; runTest goes to TestThread, and start returns at once.
     */
    @Override
    public void start() {
        if (isRunning()) {
            throw new IllegalStateException(TEXTS[47]);
        }
        setRunning(true);
        new TestThread().start();
    }

    /**
     * Only raises the stop flag and returns true; runTest notices it at its next isStopRequested
     * check.
     */
    @Override
    public boolean stop() {
        setStopped(true);
        return true;
    }

    /**
     * The saving task list has a single entry.
     */
    public Collection getSavingTasks(SnapshotService.SnapshotLevel options) {
        List list = new ArrayList();
        list.add(TEXTS[45]);
        return list;
    }

    /**
     * Tells the listener first, then writes on a new worker thread so the snapshot caller is not
     * blocked; the anonymous thread captures url and snapshotProgress.
     */
    public void save(String url, SnapshotService.SnapshotLevel options, SnapshotProgress snapshotProgress) {
        testReport.snapshotStarted();
        new WorkerThread() {
            public Object execute() {
                TestLevelScenario.this.writeSnapshot(url, snapshotProgress);
                return null;
            }
        }.start();
    }

    /**
     * Starts the task with code 7, creates the directory, then writes buildSnapshotXml to the
     * report file, replacing any earlier one. completed is reported in every case, after any error
     * report with code 4.
     */
    private void writeSnapshot(String path, SnapshotProgress snapshotProgress) {
        try {
            snapshotProgress.startTask(TEXTS[4], 7, SAVING_TIMEOUT, isLocalisationRequired());
            File directory = new File(path + File.separator + TEXTS[16]);
            // mkdir returns false for a directory that already exists; that is only logged, and
            // the write is still tried.
            if (!directory.mkdir()) {
                logger.warn(TEXTS[11]);
            }
            File reportFile = new File(path + File.separator + TEXTS[8]
                    + File.separator + TEXTS[9] + TEXTS[12]);
            OutputStreamWriter writer = null;
            // The message reported on close depends on how the write ended.
            String closeMessage = TEXTS[7];
            try {
                try {
                    writer = new OutputStreamWriter(new FileOutputStream(reportFile, false));
                    writer.write(buildSnapshotXml());
                    // Reached only after the whole XML was written, so the close report tells a
                    // full write apart from a failed one.
                    closeMessage = TEXTS[13];
                } catch (Exception e) {
                    snapshotProgress.report(TEXTS[10], 4, isLocalisationRequired());
                    logger.error(TEXTS[6], e);
                    closeMessage = TEXTS[5];
                }
            } finally {
                // Only a writer that was opened is closed and reported with code 8; if opening the
                // file fails, the only report is the code 4 one from the catch. An exception from
                // close goes to the outer catch.
                if (writer != null) {
                    writer.close();
                    snapshotProgress.report(closeMessage, 8, isLocalisationRequired());
                }
            }
        } catch (Exception e) {
            snapshotProgress.report(TEXTS[14], 4, isLocalisationRequired());
            logger.error(TEXTS[15], e);
        }
        snapshotProgress.completed(this);
    }

    /**
     * Reports the cancel at once; a write already running on its worker thread is not stopped.
     */
    public void cancel(SnapshotProgress snapshotProgress) {
        snapshotProgress.cancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int value) {}

    /**
     * Every progress report in writeSnapshot passes this value, which is always true.
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    public Message.MessageTarget getMessageTarget() {
        return messageTarget;
    }

    public void setMessageTarget(Message.MessageTarget target) {
        this.messageTarget = target;
    }

    /**
     * Inner worker that runs runTest off the caller's thread; runTest's Boolean becomes the
     * worker's result.
     */
    private class TestThread extends WorkerThread {
        public Object execute() {
            return runTest();
        }
    }
}
