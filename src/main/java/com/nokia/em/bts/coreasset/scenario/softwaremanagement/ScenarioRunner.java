/*
 * Runs a scenario on a worker thread and reports how it ended: execute() delegates to the owner's
 * runScenario(). When the work finishes, cleanup() clears the owner's running flag, reads the
 * result through get() and logs an error if the result is false or the run threw.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.concurrent.ExecutionException;

/**
 * Worker that runs the scenario logic.
 */
class ScenarioRunner extends WorkerThread {

    private static final String[] STRINGS = { decode(""), decode("") };

    private final SoftwareFetchScenario owner;

    ScenarioRunner(SoftwareFetchScenario scenario) {
        owner = scenario;
    }

    @Override
    protected Object execute() {
        return owner.runScenario();
    }

    @Override
    protected void cleanup() {
        // Cleared before the result is inspected, so the flag is reset even when the result check
        // logs an error.
        owner.running = false;
        try {
            // get() yields the value execute() returned, that is runScenario()'s result, cast to
            // Boolean; false logs STRINGS[1].
            Boolean b = (Boolean) get();
            if (!b.booleanValue())
                owner.logger.error(STRINGS[1]);
        } catch (ExecutionException e) {
            // The wrapped cause, not the ExecutionException itself, is appended to the logged
            // message.
            Throwable cause = e.getCause();
            owner.logger.error(STRINGS[0] + cause);

        }
    }

    /**
     * Reverses the XOR encoding of the constant strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by position, for example index 7 gives 7 % 5 = 2
            // and uses case 2.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
