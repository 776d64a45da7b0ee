package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Worker thread that runs the given techlog scenario.
 */
class StarterTask extends WorkerThread {


    private final AbstractTechLogFileScenario owner;

    private static final String MESSAGE = decode("");

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new <code>StarterTask</code> instance.
     *
     * @param new_owner scenario that is run by this task
     */
    StarterTask(final AbstractTechLogFileScenario new_owner) {
        owner = new_owner;
    }

    /**
     * Returns new worker of the owning scenario.
     * @return worker created by the scenario
     */
    protected Object execute() {
        return owner.createWorker();
    }

    /**
     * Waits for an ongoing receive to complete and then deletes the scenario
     * and marks it as not started.
     */
    @Override
    protected void cleanup() {
        if (owner.receiving == true) {
            synchronized (owner.lock) {
                try {
                    owner.lock.wait(AbstractTechLogFileScenario.WAIT_TIMEOUT);
                }
                catch (InterruptedException e) {
                    owner.logger.debug(MESSAGE, e);
                }
            }
        }
        //Delete scenario after it's done.
        owner.connection.deleteScenario(owner.scenarioId);
        owner.started = false;
    }

}
