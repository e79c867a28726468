package standin;

import com.tibco.ftl.Message;
import com.tibco.ftl.Subscriber;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;

import org.json.JSONObject;

/**
 * Stand-in for the native libraries: a subscriber on an endpoint of the in-process server (or,
 * with an inbox, on that inbox alone), delivering what it matches to the event queue it was added
 * to.
 */
final class Sub {

	/** Set by the Java side on subscribers without explicit acknowledgement. */
	static final String IGNORE_AUTO_ACK = "com.tibco.ftl.client.subscriber.ignore.autoack";

	final Client client;
	final String endpoint;
	final JSONObject matcher;
	final Inbox inbox;
	/** Set for a durable subscriber. */
	final Durable durable;
	/** Whether the messages of each dispatch are acknowledged after it (no explicit ack). */
	final boolean autoAck;
	Queue queue;
	int index;
	int listenerIndex;
	/** The project's event queue object, told when this subscriber leaves it. */
	Object queueObject;
	boolean closed;

	Sub(Client client, String endpoint, JSONObject matcher, boolean onInbox, Props props) throws FTLInvalidTypeException {
		this.client = client;
		this.endpoint = endpoint;
		this.matcher = matcher;
		this.inbox = onInbox ? new Inbox(this) : null;
		String durableName = props.get(Subscriber.PROPERTY_STRING_DURABLE_NAME, String.class, null);
		this.durable = durableName == null ? null : client.server.durable(endpoint, durableName, this);
		this.autoAck = props.get(IGNORE_AUTO_ACK, Boolean.class, false);
	}

	synchronized boolean onQueue() {
		return !closed && queue != null;
	}

	/** Whether each matcher member matches: a string or long field of that value, or true: set, false: not set. */
	boolean matches(Msg msg) {
		if (matcher == null) {
			return true;
		}
		synchronized (msg) {
			for (String key : matcher.keySet()) {
				Object want = matcher.get(key);
				Msg.Field f = msg.fields.get(key);
				boolean ok = want instanceof Boolean ? (f != null) == (Boolean) want
						: f != null && (want instanceof String ? f.type == Message.TIB_FIELD_TYPE_STRING && want.equals(f.value)
								: f.type == Message.TIB_FIELD_TYPE_LONG && ((Number) want).longValue() == (Long) f.value);
				if (!ok) {
					return false;
				}
			}
		}
		return true;
	}

	/** Puts a message on this subscriber's queue; with no queue, or once closed, it is dropped. */
	void deliver(Msg msg, boolean advisory) {
		Queue q;
		synchronized (this) {
			q = closed ? null : queue;
		}
		if (q != null) {
			q.add(this, msg, advisory);
		}
	}

	/** Leaves its queue, dropping its waiting messages. */
	void leaveQueue() {
		Queue q;
		synchronized (this) {
			q = queue;
			queue = null;
		}
		if (q != null) {
			q.drop(this);
			NativeEventQueue.removeFromObjectList(queueObject, index, listenerIndex);
		}
	}

	void close() {
		synchronized (this) {
			closed = true;
		}
		client.server.subscribers.remove(this);
		leaveQueue();
		if (durable != null) {
			durable.close(this);
		}
	}
}
