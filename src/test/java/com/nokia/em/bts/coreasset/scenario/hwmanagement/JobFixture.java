package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.standin.BtsStandIn;

/**
 * What the HW, GPS and self test job tests share: a connection to the BTS stand-in, the scenario factory a caller
 * gets for it, and listeners that record each call as its method name followed by its arguments.
 */
public abstract class JobFixture {

	protected final BtsConnection connection = CoreAssetFactory.createConnection();
	protected final BtsStandIn bts = new BtsStandIn();
	private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
	protected ScenarioFactory factory;

	@Before
	public void connect() {
		bts.connect(connection);
		factory = CoreAssetFactory.getScenario(connection);
	}

	/** A listener of the given type that records its calls. */
	protected <T> T listener(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? (Object) (proxy == args[0])
						: method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
			}
			StringBuilder call = new StringBuilder(method.getName());
			for (Object arg : args == null ? new Object[0] : args) {
				call.append(' ').append(arg);
			}
			calls.add(call.toString());
			return null;
		}));
	}

	/** The next recorded call, or null if none comes within a few seconds. */
	protected String next() throws InterruptedException {
		return calls.poll(5, TimeUnit.SECONDS);
	}

	/** The next recorded call, or null if none comes soon: for what is not to be reported. */
	protected String nothing() throws InterruptedException {
		return calls.poll(300, TimeUnit.MILLISECONDS);
	}

	protected String run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return next();
	}

	/** The BTS answers each request of the kind with the message made for the request's scenario id. */
	protected void answer(Class<? extends Message> request, Answer answer) {
		bts.answer(request, r -> {
			try {
				return answer.make(r.getScenarioId());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The BTS's answer that the request succeeded. */
	protected static Message ok(int scenarioId) {
		return new ErrorMessage(scenarioId, ErrorMessage.SUCCESS);
	}

	protected interface Answer {
		Message make(int scenarioId) throws Exception;
	}

	/** Runs new scenarios with the BTS failing the request with code 7, rejecting it, and letting it time out. */
	protected void assertFailures(Class<? extends Message> request, Supplier<Scenario> scenario, String failed,
			String rejected, String timedOut) throws InterruptedException {
		answer(request, id -> new ErrorMessage(id, 7));
		assertEquals(failed, run(scenario.get()));
		answer(request, RejectMessage::new);
		assertEquals(rejected, run(scenario.get()));
		bts.answerTimeout(request);
		assertEquals(timedOut, run(scenario.get()));
	}

	/** Starts the scenario with the BTS not answering, and returns once the BTS has the request. */
	protected void startUnanswered(Class<? extends Message> request, Scenario scenario) throws InterruptedException {
		CountDownLatch sent = new CountDownLatch(1);
		bts.answer(request, r -> {
			sent.countDown();
			return null;
		});
		scenario.start();
		sent.await(5, TimeUnit.SECONDS);
	}

	/** An empty element, the body of an answer that the project's message classes read. */
	protected static Node body() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("body");
	}
}
