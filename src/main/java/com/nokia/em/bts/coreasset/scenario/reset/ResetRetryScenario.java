/*
 * Holds the settings and shared state for a scenario-flag request that ResetRetryTask sends on its
 * own thread, retrying after failed replies. start() refuses a second call while started is true,
 * then launches the task. The task reads connection, withFlag, target, the logger and the result
 * handler from these fields. It also updates retryCount and started, and resets both in its
 * cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;

import org.apache.log4j.Logger;

public class ResetRetryScenario implements Scenario {
    ResultHandler resultHandler;
    Boolean withFlag;
    BtsConnection connection;
	boolean started;
	/**
	 * Retries begin after the first failure, so up to MAX_RETRIES + 1 = 3 requests are sent before
	 * an error is reported.
	 */
	static final int MAX_RETRIES = 2;
	static final int RETRY_DELAY_MS = 10000;
	/**
	 * Counts failed replies in the current run; it is written by the task and reset to 0 in the
	 * task's cleanup, not in start().
	 */
	int retryCount;
	Logger logger = Logger.getLogger(getClass());
	MessageTarget target = MessageTarget.BTS;
	private static final String[] STRINGS;

	// Decodes the obfuscated message texts
	static {
		String[] encoded = { "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 127;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

    public ResetRetryScenario(BtsConnection connection, ResultHandler resultHandler, Boolean withFlag) {
        retryCount = 0;
        this.resultHandler = resultHandler;
        this.withFlag = withFlag;
        this.connection = connection;
        this.started = false;
    }

    public ResetRetryScenario(
            BtsConnection connection,
            ResultHandler resultHandler,
            Boolean withFlag,
            MessageTarget target) {
        this(connection, resultHandler, withFlag);
        this.target = target;
    }

    @Override
    public void start() {
        logger.debug(STRINGS[2] + resultHandler);
        if (started) {
            throw new IllegalStateException(STRINGS[1]);
        }
        started = true;

        
        ResetRetryTask task = new ResetRetryTask(this);
        task.start();
    }

    @Override
    public boolean stop() {
        logger.debug(STRINGS[0]);
        return false;
    }

}
