package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;

/**
 * Records the calls on listener interfaces as "name[arguments]" texts, and holds a temporary folder that stands for
 * the BTS's file system while a test runs; builds the DOM elements that the BTS's answers carry.
 */
public class Calls extends TemporaryFolder {

	/** Each call: its name, its arguments and its text. */
	private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
	/** The arguments of the recorded calls, in their order. */
	public final List<Object> arguments = new CopyOnWriteArrayList<>();
	/**
	 * Value the folder property had before this rule set it; null means it was unset, and after()
	 * then clears the property instead of restoring it.
	 */
	private String folderBefore;
	private File bts;

	/** A listener of the given interface that records each call. */
	public <T> T of(Class<T> type) {
		// The proxy implements only the given interface and is loaded by that interface's class
		// loader; the handler always returns null, so listener methods are expected to return void
		// or an object type.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// Methods of Object are answered without being recorded: equals is identity, hashCode
			// the identity hash, and anything else, such as toString, the interface's simple name,
			// so printing a listener leaves the queue alone.
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? (Object) (proxy == args[0])
						: method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
			}
			// args is null for a method without parameters, so nothing is added to arguments for
			// such a call.
			if (args != null) {
				arguments.addAll(Arrays.asList(args));
			}
			// The text is the name followed by the deep-printed arguments: reportResult(2, 1.5f,
			// 3) becomes "reportResult[2, 1.5, 3]", while a call without arguments is the bare
			// name, such as "onSuccess".
			calls.add(new Object[] { method.getName(), args == null ? new Object[0] : args,
					method.getName() + (args == null ? "" : Arrays.deepToString(args)) });
			return null;
		}));
	}

	/** Records a call that a listener wrote itself. */
	public void add(String call) {
		// A hand-written call has no arguments and uses its text as both name and text, so
		// await(call) can match it.
		calls.add(new Object[] { call, new Object[0], call });
	}

	/** The next call, waiting a few seconds for it. */
	public String next() throws InterruptedException {
		return nextWithin(5);
	}

	/** The next call, waiting up to the given seconds for it. */
	public String nextWithin(int seconds) throws InterruptedException {
		// poll returns null when the wait runs out, and assertNotNull turns that into a test
		// failure.
		Object[] call = calls.poll(seconds, TimeUnit.SECONDS);
		assertNotNull(call);
		return (String) call[2];
	}

	/** The arguments of the next call of that name, waiting a few seconds for it; calls of other names are passed over. */
	public Object[] await(String name) throws InterruptedException {
		// One deadline covers the whole search, so skipped calls do not extend it; each poll waits
		// only for the time left, and once that is zero or negative poll returns at once.
		long end = System.currentTimeMillis() + 5000;
		for (Object[] call; (call = calls.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			// Calls of other names are taken off the queue and dropped, so a later next() will not
			// see them.
			if (call[0].equals(name)) {
				return (Object[]) call[1];
			}
		}
		// fail always throws; the return after it is only there because the method must return a
		// value.
		fail(name);
		return null;
	}

	/** The next calls, joined by spaces. */
	public String next(int count) throws InterruptedException {
		// The first call is taken before the loop, so a count of 0 or 1 both yield one call, and a
		// count of 3 yields three texts such as "a b c".
		StringBuilder text = new StringBuilder(next());
		for (int i = 1; i < count; i++) {
			text.append(' ').append(next());
		}
		return text.toString();
	}

	/** The next call, or null if none comes soon: for what is not to be reported. */
	public String nothing() throws InterruptedException {
		// A short wait of 300 ms keeps tests that expect silence fast; a call that comes later
		// stays in the queue for the next read.
		Object[] call = calls.poll(300, TimeUnit.MILLISECONDS);
		return call == null ? null : (String) call[2];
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
		return element("<m/>");
	}

	/** The element of the given XML text, as the BTS's messages carry it. */
	public static Element element(String xml) throws Exception {
		// The text must be well-formed XML, or parse throws and the test fails.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
				.getDocumentElement();
	}

	/**
	 * A chain of depth elements, the innermost holding text (if not null), all named as the project's tag names are
	 * at run time: empty.
	 */
	public static Element element(int depth, String text) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// Strict checking is turned off so that createElement accepts the empty name, which is not
		// a legal XML name and would otherwise raise a DOMException.
		document.setStrictErrorChecking(false);
		Element root = document.createElement("");
		Element inner = root;
		// Depth 1 leaves the root alone; depth 4 gives root > child > child > child, and the text
		// goes into the last of these.
		for (int i = 1; i < depth; i++) {
			inner = (Element) inner.appendChild(document.createElement(""));
		}
		if (text != null) {
			inner.appendChild(document.createTextNode(text));
		}
		return root;
	}

	@Override
	protected void before() throws Throwable {
		super.before();
		// newFolder makes a uniquely named folder inside the rule's temporary root, which is
		// deleted with the root in after().
		bts = newFolder();
		// setProperty returns the previous value, which is kept so that after() can restore it.
		folderBefore = System.setProperty(FileTransfer.FOLDER_PROPERTY, bts.getPath());
	}

	@Override
	protected void after() {
		// The property is reset before super.after() deletes the folder it points at.
		if (folderBefore == null) {
			System.clearProperty(FileTransfer.FOLDER_PROPERTY);
		} else {
			System.setProperty(FileTransfer.FOLDER_PROPERTY, folderBefore);
		}
		super.after();
	}
}
