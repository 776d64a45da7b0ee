package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.StandInFixture;
import com.nokia.em.bts.rp.master.message.Message;

/** Runs the antenna, RAE and frequency difference scenarios as a caller does, with the BTS stand-in answering. */
public abstract class AntennaTestBase extends StandInFixture {

	protected final Recorder recorder = new Recorder();

	/** Starts the scenario with the BTS answering its requests of the kind by answer; then expects the callback. */
	protected <T extends Message> void check(Class<T> kind, Answer<T> answer, Scenario scenario, Object... expected)
			throws InterruptedException {
		answer(kind, answer);
		scenario.start();
		assertEquals(Arrays.asList(expected), recorder.next());
	}
}
