// Stand-in for the BTS (a device) at the other end of a BTSConnectionImpl.
package com.nokia.em.standin;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.RawMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

/**
 * Answers only what its driver told it to: answer(kind, f) makes it answer each request of that class (or a subclass)
 * with f(request), sent to the request's scenario; f may return null for no answer, or send() further messages itself.
 * A request of a kind it was told nothing about gets no answer. It keeps every request it got.
 */
public class BtsStandIn {

	private final Map<Class<?>, Function<Message, ? extends Message>> answers = new ConcurrentHashMap<>();
	private final List<Message> received = new CopyOnWriteArrayList<>();
	private volatile BTSConnectionImpl connection;

	/** Becomes the BTS of the connection, which must be one that CoreAssetFactory or MasterRuntime made. */
	public void connect(BtsConnection btsConnection) {
		connection = (BTSConnectionImpl) btsConnection;
		connection.attach(this);
	}

	@SuppressWarnings("unchecked")
	public <T extends Message> void answer(Class<T> kind, Function<? super T, ? extends Message> answer) {
		answers.put(kind, (Function<Message, ? extends Message>) answer);
	}

	/** Answers each request of the kind as the connection does when the timeout runs out. */
	public void answerTimeout(Class<? extends Message> kind) {
		answer(kind, request -> new TimeoutMessage(request.getScenarioId()));
	}

	/** Sends a message: to its scenario if that is open, else as a notification to the subscribers. */
	public void send(Message message) {
		connection.deliver(message);
	}

	/** Sends a raw message, which the connection's parsers turn into a message. */
	public void send(String payload) throws InstantiationException {
		connection.deliver(new RawMessage(payload, 0));
	}

	/** Fetches a file that this side serves (see FileTransfer2) into the BTS's folder. */
	public File fetch(FileInfo info) throws FileTransferException {
		return FileTransfer2.fetch(info);
	}

	/** The requests received so far, in their order. */
	public List<Message> getReceived() {
		return received;
	}

	/** Called by the connection for each message sent to the BTS. */
	public void handle(Message request) {
		received.add(request);
		for (Class<?> kind = request.getClass(); kind != null; kind = kind.getSuperclass()) {
			Function<Message, ? extends Message> answer = answers.get(kind);
			if (answer != null) {
				Message reply = answer.apply(request);
				if (reply != null) {
					send(reply);
				}
				return;
			}
		}
	}
}
