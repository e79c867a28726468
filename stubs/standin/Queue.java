package standin;

import com.tibco.ftl.Advisory;
import com.tibco.ftl.EventQueue;
import com.tibco.ftl.Message;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native libraries: an event queue, holding the messages that wait for
 * dispatch (with their subscriber) and its timers, and applying its discard policy.
 */
final class Queue {

	/** A message waiting for dispatch, and after dispatch the handle it was given. */
	static final class Event {
		final Sub sub;
		final Msg msg;
		final boolean advisory;
		long handle;

		Event(Sub sub, Msg msg, boolean advisory) {
			this.sub = sub;
			this.msg = msg;
			this.advisory = advisory;
		}
	}

	static final class Timer {
		final int index;
		final int listenerIndex;
		final Object queueObject;
		final long start = System.nanoTime();
		final long interval;
		long due;

		Timer(double interval, int index, int listenerIndex, Object queueObject) {
			this.interval = (long) (interval * 1e9);
			this.index = index;
			this.listenerIndex = listenerIndex;
			this.queueObject = queueObject;
			due = start + this.interval;
		}
	}

	/** The messages of this thread's last dispatch. */
	static final ThreadLocal<List<Event>> lastDispatch = ThreadLocal.withInitial(ArrayList::new);

	static final int MAX_BATCH = 100;

	final Client client;
	final String name;
	final int policy;
	final int maxEvents;
	final int discardAmount;
	final List<Timer> timers = new ArrayList<Timer>();
	private final Deque<Event> events = new ArrayDeque<Event>();
	boolean closed;

	Queue(Client client, String name, int policy, int maxEvents, int discardAmount) {
		this.client = client;
		this.name = name;
		this.policy = policy;
		this.maxEvents = maxEvents;
		this.discardAmount = discardAmount;
	}

	/** Adds a message, dropping messages as the discard policy says; advisories are never dropped. */
	void add(Sub sub, Msg msg, boolean advisory) {
		int dropped = 0;
		synchronized (this) {
			if (!advisory && policy != EventQueue.DISCARD_NONE && events.size() >= maxEvents) {
				if (policy == EventQueue.DISCARD_NEW) {
					dropped = 1;
				} else {
					for (Iterator<Event> i = events.iterator(); i.hasNext() && dropped < Math.max(1, discardAmount);) {
						if (!i.next().advisory) {
							i.remove();
							dropped++;
						}
					}
				}
			}
			if (policy != EventQueue.DISCARD_NEW || dropped == 0) {
				events.add(new Event(sub, msg, advisory));
				notifyAll();
			}
		}
		if (dropped > 0) {
			Log.write(Log.WARN, "Queue " + name + " discarded " + dropped + " events");
			Msg dataloss = Client.advisory(Advisory.SEVERITY_WARN, Advisory.NAME_DATALOSS, Advisory.REASON_QUEUE_LIMIT_EXCEEDED);
			dataloss.set(Advisory.FIELD_QUEUE_NAME, Message.TIB_FIELD_TYPE_STRING, name);
			dataloss.set(Advisory.FIELD_AGGREGATION_COUNT, Message.TIB_FIELD_TYPE_LONG, (long) dropped);
			client.advise(dataloss);
		}
	}

	/** Drops the waiting messages of a subscriber. */
	synchronized void drop(Sub sub) {
		events.removeIf(e -> e.sub == sub);
	}

	synchronized long count() {
		long now = System.nanoTime();
		return events.size() + timers.stream().filter(t -> t.due <= now).count();
	}

	/**
	 * Waits up to timeout seconds (negative: for ever) for an event. A due timer writes its and its
	 * listener's indexes and gives -1; messages write their subscriber's and listener's indexes and
	 * the count and handles of up to MAX_BATCH consecutive messages of one subscriber, and give the
	 * count; nothing gives 0.
	 */
	synchronized int dispatch(double timeout, ByteBuffer listeners, ByteBuffer list) throws InterruptedException {
		long deadline = timeout < 0 ? Long.MAX_VALUE : System.nanoTime() + (long) (timeout * 1e9);
		while (!closed) {
			long now = System.nanoTime();
			long wake = deadline;
			for (Timer t : timers) {
				if (t.due <= now) {
					t.due += ((now - t.due) / t.interval + 1) * t.interval;
					listeners.putInt(0, t.index);
					listeners.putInt(4, t.listenerIndex);
					return -1;
				}
				wake = Math.min(wake, t.due);
			}
			if (!events.isEmpty()) {
				Sub sub = events.peek().sub;
				List<Event> batch = new ArrayList<Event>();
				while (batch.size() < MAX_BATCH && !events.isEmpty() && events.peek().sub == sub) {
					Event e = events.poll();
					e.handle = Handles.add(e.msg);
					list.putLong(8 * (batch.size() + 1), e.handle);
					batch.add(e);
				}
				list.putLong(0, batch.size());
				listeners.putInt(0, sub.index);
				listeners.putInt(4, sub.listenerIndex);
				lastDispatch.set(batch);
				return batch.size();
			}
			if (now >= deadline) {
				break;
			}
			TimeUnit.NANOSECONDS.timedWait(this, wake - now);
		}
		return 0;
	}
}
