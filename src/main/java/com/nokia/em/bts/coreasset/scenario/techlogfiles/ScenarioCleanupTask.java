/*
 * Runs a tech-log scenario on a separate worker thread and then tidies up after it. The execute
 * hook hands the work straight to the scenario's own execute method. The cleanup hook logs,
 * deletes the scenario on the connection under the id that execute stored, and clears the
 * scenario's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ScenarioCleanupTask extends WorkerThread {

    /**
     * Package-private fields of this scenario are read directly in cleanup, so it must be the
     * instance whose execute has already run.
     */
    final TechLogScenario scenario;

    ScenarioCleanupTask(final TechLogScenario scenario) {
        super();
        this.scenario = scenario;
    }

    /**
     * Decoded once when the class loads and reused for every cleanup log line.
     */
    private final static String message = decode("");

    /**
     * Reverses the per-character XOR encoding of the message text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so character 7 uses the same key as character
            // 2.
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 119;
                    break;
            }
            // XOR with the same key is its own inverse, so encoding and decoding are the same
            // step.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.logger.debug(message);
        // scenarioId is only assigned in the scenario's execute after the snapshot-mode check, so
        // a run that stopped there deletes whatever id the field still holds.
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Cleared last so that start can be called again only after the BTS-side scenario is gone.
        scenario.running = false;
    }
}
