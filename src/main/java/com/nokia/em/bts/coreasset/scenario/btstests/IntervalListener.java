/*
 * Timer callback for a BtsTestScenario that picks the message to send from the scenario's
 * messageType. When messageType equals either of the two table texts, the BTS gets a
 * ScenarioAbortMessage for the scenario's id; for any other value it gets a ScenarioStopMessage.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * At each interval of a BtsTestScenario, asks the BTS to abort (for two kinds of test) or to stop its test.
 */
class IntervalListener implements ActionListener {
    final BtsTestScenario outer;
    private static final String[] TEXTS;

    static {
        TEXTS = new String[] { decode(""), decode("") };
    }

    // Texts are stored XOR-masked and decoded once when the class is loaded.
    private static String decode(String text) {
        // The key depends only on the character's position modulo 5, so positions 0, 5 and 10
        // share one key and position 7 uses the case-2 key; the result is interned.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    IntervalListener(BtsTestScenario outer) {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Both table texts are compared with messageType through equals, so a null messageType
        // would throw here rather than pick either branch.
        if (outer.messageType.equals(TEXTS[1]) || outer.messageType.equals(TEXTS[0])) {
            outer.connection.sendToBTS(new ScenarioAbortMessage(outer.scenarioId));
            // With traceEnabled false, as it starts, the abort is the only message sent; when it
            // is true, the stop message follows the abort.
            if (!ScenarioRegistry.traceEnabled) return;
        }
        outer.connection.sendToBTS(new ScenarioStopMessage(outer.scenarioId));
    }
}
