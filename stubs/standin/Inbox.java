package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native libraries: the inbox of an inbox subscriber. It travels in message
 * fields (by this object, or by its id in the stand-in's byte encoding) and in copies of messages.
 */
final class Inbox {

	private static final Map<Long, Inbox> all = new ConcurrentHashMap<Long, Inbox>();
	private static final AtomicLong ids = new AtomicLong();

	final long id = ids.incrementAndGet();
	/** The inbox subscriber this inbox names. */
	final Sub subscriber;

	Inbox(Sub subscriber) {
		this.subscriber = subscriber;
		all.put(id, this);
	}

	/** The inbox of an id, or null when there is none. */
	static Inbox byId(long id) {
		return all.get(id);
	}
}
