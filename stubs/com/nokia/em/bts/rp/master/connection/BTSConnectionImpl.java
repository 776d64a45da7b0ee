// Stand-in for the maker's framework connection to a BTS, here to the BTS stand-in; only the members this project calls.
package com.nokia.em.bts.rp.master.connection;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.standin.BtsStandIn;

/**
 * A BtsConnection whose BTS is a BtsStandIn (see BtsStandIn.connect). Each sent message is handed to the stand-in;
 * what it sends back comes in through deliver.
 */
public class BTSConnectionImpl implements BtsConnection {

	/** How long receiveFromBTS(int) waits: 8 minutes. */
	public static final long DEFAULT_TIMEOUT = 480000L;

	/** Put in a scenario's queue to wake its receiver for good. */
	private static final Message STOP = new Message(0);

	private final AtomicInteger lastScenarioId = new AtomicInteger();
	private final Map<Integer, BlockingQueue<Message>> scenarios = new ConcurrentHashMap<>();
	private final List<MessageHandler> handlers = new CopyOnWriteArrayList<>();
	private final List<BtsNotificationListener> subscribers = new CopyOnWriteArrayList<>();
	private final List<ConnectionInfoAdapter> infoListeners = new CopyOnWriteArrayList<>();
	private final List<TimeZoneListener> timeZoneListeners = new CopyOnWriteArrayList<>();
	private final boolean confirmTimeZoneChanges;
	private final FileTransferFactory fileTransferFactory = new FileTransferFactory();
	private volatile BtsStandIn bts;
	private volatile boolean started;
	private volatile int btsId = -1;

	public BTSConnectionImpl(TimeZoneListener timeZoneListener, boolean confirmTimeZoneChanges) {
		this.confirmTimeZoneChanges = confirmTimeZoneChanges;
		addTimeZoneChangeListener(timeZoneListener);
	}

	public void addTimeZoneChangeListener(TimeZoneListener listener) {
		if (listener != null && !timeZoneListeners.contains(listener)) {
			timeZoneListeners.add(listener);
		}
	}

	/** Opens the connection: from now on messages go to the BTS, if one is attached. */
	public void start() {
		started = true;
		fireConnectionChanged();
	}

	/** Attaches the BTS stand-in that the sent messages go to. */
	public void attach(BtsStandIn standIn) {
		bts = standIn;
		fireConnectionChanged();
	}

	private void fireConnectionChanged() {
		for (ConnectionInfoAdapter listener : infoListeners) {
			listener.connectionChanged(isBTSConnected());
		}
	}

	/** A message from the BTS: queued for its scenario if that is open, else given to the notification subscribers. */
	public void deliver(Message message) {
		BlockingQueue<Message> queue = scenarios.get(message.getScenarioId());
		if (queue != null) {
			queue.add(message);
			return;
		}
		for (BtsNotificationListener listener : subscribers) {
			listener.btsNotificationReceived(message);
		}
	}

	/** A raw message from the BTS: parsed by the first handler that knows it, then delivered. */
	public void deliver(RawMessage raw) throws InstantiationException {
		for (MessageHandler handler : handlers) {
			Message message = handler.parseMessage(raw);
			if (message != null) {
				deliver(message);
				return;
			}
		}
	}

	@Override
	public int createScenario() {
		int id = lastScenarioId.incrementAndGet();
		scenarios.put(id, new LinkedBlockingQueue<>());
		return id;
	}

	@Override
	public void deleteScenario(int scenarioId) {
		BlockingQueue<Message> queue = scenarios.remove(scenarioId);
		if (queue != null) {
			queue.add(STOP);
		}
	}

	@Override
	public void interruptScenario(int scenarioId) {
		BlockingQueue<Message> queue = scenarios.get(scenarioId);
		if (queue != null) {
			queue.add(STOP);
		}
	}

	@Override
	public void clearPreviousResponse(int scenarioId) {
		BlockingQueue<Message> queue = scenarios.get(scenarioId);
		if (queue != null) {
			queue.removeIf(message -> message != STOP);
		}
	}

	@Override
	public boolean sendToBTS(Message message) {
		BtsStandIn standIn = bts;
		if (!started || standIn == null) {
			return false;
		}
		standIn.handle(message);
		return true;
	}

	@Override
	public Message receiveFromBTS(int scenarioId) {
		return receiveFromBTS(scenarioId, DEFAULT_TIMEOUT);
	}

	@Override
	public Message receiveFromBTS(int scenarioId, long timeoutMs) {
		BlockingQueue<Message> queue = scenarios.get(scenarioId);
		if (queue == null) {
			return null;
		}
		try {
			Message message = queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
			if (message == null) {
				return new TimeoutMessage(scenarioId);
			}
			if (message == STOP) {
				queue.add(STOP);
				return null;
			}
			return message;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	@Override
	public void addMessageFactory(MessageHandler handler) {
		handlers.add(handler);
	}

	@Override
	public void subscribeNotification(BtsNotificationListener listener) {
		if (!subscribers.contains(listener)) {
			subscribers.add(listener);
		}
	}

	@Override
	public void unsubscribeNotification(BtsNotificationListener listener) {
		subscribers.remove(listener);
	}

	@Override
	public void addConnectionInfoListener(ConnectionInfoAdapter listener) {
		infoListeners.add(listener);
	}

	@Override
	public void removeConnectionInfoListener(ConnectionInfoAdapter listener) {
		infoListeners.remove(listener);
	}

	@Override
	public FileTransferFactory getFileTransferFactory() {
		return fileTransferFactory;
	}

	@Override
	public String getLocalIPAddress() {
		return InetAddress.getLoopbackAddress().getHostAddress();
	}

	@Override
	public boolean isBTSConnected() {
		return started && bts != null;
	}

	@Override
	public int getBTSId() {
		return btsId;
	}

	@Override
	public void setBTSId(int btsId) {
		this.btsId = btsId;
	}
}
