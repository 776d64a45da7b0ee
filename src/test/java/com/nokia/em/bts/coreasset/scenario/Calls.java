package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.standin.BtsStandIn;

/**
 * Records the calls on listener interfaces as "name[arguments]" texts, and holds a temporary folder that stands for
 * the BTS's file system while a test runs (for the file scenario tests); checks the error paths of one-request
 * scenarios.
 */
public class Calls extends TemporaryFolder {

	private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
	private String folderBefore;
	private File bts;

	/** A listener of the given interfaces that records each call. */
	@SuppressWarnings("unchecked")
	public <T> T of(Class<T> type, Class<?>... more) {
		Class<?>[] types = Arrays.copyOf(more, more.length + 1);
		types[more.length] = type;
		return (T) Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
			}
			calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
			return null;
		});
	}

	/** The next call, waiting a few seconds for it. */
	public String next() throws InterruptedException {
		String call = calls.poll(5, TimeUnit.SECONDS);
		assertNotNull(call);
		return call;
	}

	/** The next calls, joined by spaces. */
	public String next(int count) throws InterruptedException {
		StringBuilder text = new StringBuilder(next());
		for (int i = 1; i < count; i++) {
			text.append(' ').append(next());
		}
		return text.toString();
	}

	public boolean isEmpty() {
		return calls.isEmpty();
	}

	/** The folder that stands for the BTS's file system. */
	public File bts() {
		return bts;
	}

	/** A file of the given content in the folder. */
	public static File write(File folder, String name, String content) throws Exception {
		File file = new File(folder, name);
		java.nio.file.Files.writeString(file.toPath(), content);
		return file;
	}

	/** An element without children: the project's parsers, whose tag names are empty at run time, find nothing in it. */
	public static Element element() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("m");
	}

	/**
	 * Checks that a scenario sending one request of the given kind reports to its listener (which adds each code it
	 * gets to the queue) an error's code, 68 for a rejection, 28 for a timeout and for a stop, and 85 in snapshot mode.
	 */
	public static <T extends Message> void checkErrorPaths(BtsStandIn bts, Class<T> request, Supplier<Scenario> create,
			BlockingQueue<Object> codes) throws InterruptedException {
		bts.answer(request, r -> new ErrorMessage(r.getScenarioId(), 7));
		create.get().start();
		assertEquals(7, codes.poll(5, TimeUnit.SECONDS));
		bts.answer(request, r -> new RejectMessage(r.getScenarioId()));
		create.get().start();
		assertEquals(68, codes.poll(5, TimeUnit.SECONDS));
		bts.answerTimeout(request);
		create.get().start();
		assertEquals(28, codes.poll(5, TimeUnit.SECONDS));

		CountDownLatch sent = new CountDownLatch(1);
		bts.answer(request, r -> {
			sent.countDown();
			return null;
		});
		Scenario scenario = create.get();
		scenario.start();
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		assertTrue(scenario.stop());
		assertEquals(28, codes.poll(5, TimeUnit.SECONDS));

		System.setProperty(MasterRuntime.SNAPSHOT_MODE_SETTING, Boolean.TRUE.toString());
		try {
			create.get().start();
			assertEquals(85, codes.poll(5, TimeUnit.SECONDS));
		} finally {
			System.clearProperty(MasterRuntime.SNAPSHOT_MODE_SETTING);
		}
		assertEquals(4, bts.getReceived().size());
	}

	@Override
	protected void before() throws Throwable {
		super.before();
		bts = newFolder();
		folderBefore = System.setProperty(FileTransfer.FOLDER_PROPERTY, bts.getPath());
	}

	@Override
	protected void after() {
		if (folderBefore == null) {
			System.clearProperty(FileTransfer.FOLDER_PROPERTY);
		} else {
			System.setProperty(FileTransfer.FOLDER_PROPERTY, folderBefore);
		}
		super.after();
	}
}
