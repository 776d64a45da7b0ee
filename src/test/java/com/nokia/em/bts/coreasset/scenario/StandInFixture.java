package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.Rule;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.standin.BtsStandIn;

/**
 * What the scenario tests share: a connection with the BTS stand-in, the scenario factory a caller gets for it, the
 * recorder of the listeners' calls, and the stand-in's answers.
 */
public abstract class StandInFixture {

	/**
	 * Public because JUnit 4 requires rule fields to be public; the rule makes the folder and sets
	 * the folder property before each test.
	 */
	@Rule
	public final Calls calls = new Calls();
	protected final BtsConnection connection = CoreAssetFactory.createConnection();
	protected final BtsStandIn bts = new BtsStandIn();
	/**
	 * Field initializers run in textual order, so connection already exists when the factory is
	 * made for it.
	 */
	protected final ScenarioFactory factory = CoreAssetFactory.getScenario(connection);

	{
		// Runs after the field initializers above and once per test instance, since JUnit makes a
		// new instance for each test method; subclass fields such as listeners are initialized
		// after this.
		bts.connect(connection);
	}

	/** An answer that the BTS makes of a request; making it may throw. */
	public interface Answer<T> extends Function<T, Message> {
		/**
		 * Unlike Function.apply, make may throw checked exceptions, so answer lambdas can build
		 * DOM elements directly.
		 */
		Message make(T request) throws Exception;

		@Override
		default Message apply(T request) {
			try {
				return make(request);
			} catch (Exception e) {
				// Wraps a checked exception so that the answer can still be used wherever a
				// Function is expected.
				throw new IllegalStateException(e);
			}
		}
	}

	/** The BTS answers each request of the kind with what answer makes of it (null: no answer). */
	protected <T extends Message> void answer(Class<T> kind, Answer<T> answer) {
		bts.answer(kind, answer);
	}

	/** The BTS's answer that the request succeeded. */
	protected static Message ok(Message request) {
		// Success is an ErrorMessage carrying the SUCCESS code under the request's scenario id, as
		// every answer made here carries the request's id.
		return new ErrorMessage(request.getScenarioId(), ErrorMessage.SUCCESS);
	}

	/** The BTS's acknowledgement as the parser makes it; its value comes out as -1, the tag names being empty. */
	protected static Message ack(Message request) throws Exception {
		return new AckMessage(request.getScenarioId(), Calls.element("<ack/>"));
	}

	/** Answers with the error code. */
	protected static <T extends Message> Answer<T> error(int code) {
		// Used with code 7 by assertFailures, and with 9 or 5 by the tests.
		return r -> new ErrorMessage(r.getScenarioId(), code);
	}

	protected static <T extends Message> Answer<T> rejected() {
		return r -> new RejectMessage(r.getScenarioId());
	}

	/** Answers as the connection does when the timeout runs out. */
	protected static <T extends Message> Answer<T> timedOut() {
		return r -> new TimeoutMessage(r.getScenarioId());
	}

	/** Starts the scenario and returns the first call that a listener got. */
	protected String run(Scenario scenario) throws InterruptedException {
		scenario.start();
		// calls.next waits up to five seconds, so a scenario that reports nothing fails the test
		// here.
		return calls.next();
	}

	/** The BTS answers each request of the kind by answer; starts the scenario and expects the first call. */
	protected <T extends Message> void check(Class<T> kind, Answer<T> answer, Scenario scenario, String expected)
			throws InterruptedException {
		answer(kind, answer);
		assertEquals(expected, run(scenario));
	}

	/** Starts the scenario in snapshot mode and returns the first call that a listener got. */
	protected String startInSnapshotMode(Scenario scenario) throws InterruptedException {
		// The setting is a system property and so is global to the JVM; finally clears it even
		// when run fails, so later scenarios run outside snapshot mode, and any earlier value is
		// cleared rather than restored.
		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			return run(scenario);
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
	}

	/** Starts the scenario with the BTS not answering, and returns once the BTS has the request. */
	protected void startUnanswered(Class<? extends Message> request, Scenario scenario) throws InterruptedException {
		CountDownLatch sent = new CountDownLatch(1);
		// The answer counts down and then returns null, meaning no answer, so the scenario keeps
		// waiting for one.
		bts.answer(request, r -> {
			sent.countDown();
			return null;
		});
		scenario.start();
		assertTrue(sent.await(5, TimeUnit.SECONDS));
	}

	/** Runs new scenarios with the BTS failing the request with code 7, rejecting it, and letting it time out. */
	protected <T extends Message> void assertFailures(Class<T> request, Supplier<Scenario> scenario, String failed,
			String refused, String unanswered) throws InterruptedException {
		// Each step starts a fresh scenario from the supplier and reads only its first call; with
		// this code 7, callers expect texts such as "onError[7]".
		bts.answer(request, error(7));
		assertEquals(failed, run(scenario.get()));
		bts.answer(request, rejected());
		assertEquals(refused, run(scenario.get()));
		bts.answerTimeout(request);
		assertEquals(unanswered, run(scenario.get()));
	}

	/** The last request of the given kind that the BTS got. */
	protected <T extends Message> T last(Class<T> kind) {
		// Every received message is scanned rather than stopping at the first match, so the latest
		// match wins; the result is null when none matches.
		T found = null;
		for (Message message : bts.getReceived()) {
			if (kind.isInstance(message)) {
				found = kind.cast(message);
			}
		}
		return found;
	}
}
