package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.standin.BtsStandIn;

/** What the tests of the BTS test scenarios share: a connection with the BTS stand-in, and listeners that record. */
public abstract class BtsStandInTestBase {

	protected final BtsConnection connection = CoreAssetFactory.createConnection();
	protected final BtsStandIn bts = new BtsStandIn();
	/** The calls the recorders got, in their order. */
	protected final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

	@Before
	public void connectBts() {
		bts.connect(connection);
	}

	protected ScenarioFactory factory() {
		return CoreAssetFactory.getScenario(connection);
	}

	/** A listener of the given type that records each call as name[arguments]. */
	protected <T> T recorder(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(calls, args);
			}
			calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
			return null;
		}));
	}

	/** The next call that a recorder got, waited for a few seconds; null if none came. */
	protected String next() throws InterruptedException {
		return calls.poll(5, TimeUnit.SECONDS);
	}

	/** Starts the scenario in snapshot mode and returns the first call that a recorder got. */
	protected String startInSnapshotMode(Scenario scenario) throws InterruptedException {
		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			scenario.start();
			return next();
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
	}

	/** The last request of the given kind that the BTS got. */
	protected <T extends Message> T last(Class<T> kind) {
		T found = null;
		for (Message message : bts.getReceived()) {
			if (kind.isInstance(message)) {
				found = kind.cast(message);
			}
		}
		return found;
	}

	/** An acknowledgement as the parser makes it; its value comes out as -1, the tag names being empty. */
	protected static AckMessage ack(Message request) {
		try {
			return new AckMessage(request.getScenarioId(), xml("<ack/>"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A progress report as the parser makes it; its value comes out as -1, the tag names being empty. */
	protected static ProgressMessage progress(int scenarioId) throws Exception {
		return new ProgressMessage(scenarioId, xml("<progress/>"));
	}

	/** The element of the given XML text, as the BTS's messages carry it. */
	protected static Element xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)))
				.getDocumentElement();
	}
}
