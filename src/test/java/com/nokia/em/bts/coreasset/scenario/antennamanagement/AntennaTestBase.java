package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.function.Function;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.standin.BtsStandIn;

/** Runs the antenna, RAE and frequency difference scenarios as a caller does, with the BTS stand-in answering. */
public abstract class AntennaTestBase {

	protected final BtsConnection connection = CoreAssetFactory.createConnection();
	protected final BtsStandIn bts = new BtsStandIn();
	protected final ScenarioFactory factory = CoreAssetFactory.getScenario(connection);
	protected final Recorder recorder = new Recorder();

	{
		bts.connect(connection);
	}

	protected static Message ok(Message request) {
		return new ErrorMessage(request.getScenarioId(), ErrorMessage.SUCCESS);
	}

	/** Answers with the error code. */
	protected static <T extends Message> Function<T, Message> error(int code) {
		return r -> new ErrorMessage(r.getScenarioId(), code);
	}

	protected static <T extends Message> Function<T, Message> rejected() {
		return r -> new RejectMessage(r.getScenarioId());
	}

	/** Answers as the connection does when the timeout runs out. */
	protected static <T extends Message> Function<T, Message> timedOut() {
		return r -> new TimeoutMessage(r.getScenarioId());
	}

	/** Starts the scenario with the BTS answering its requests of the kind by answer; then expects the callback. */
	protected <T extends Message> void check(Class<T> kind, Function<T, Message> answer, Scenario scenario,
			Object... expected) throws InterruptedException {
		bts.answer(kind, answer);
		scenario.start();
		assertEquals(Arrays.asList(expected), recorder.next());
	}
}
