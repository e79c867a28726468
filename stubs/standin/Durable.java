package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the realm server's durables: a durable (endpoint, name) delivers the messages sent
 * to its endpoint to its open subscriber, keeps them while none is open, and keeps those not
 * acknowledged for its next subscriber, which gets them again with a higher delivery count.
 */
final class Durable {

	private final Deque<Msg> kept = new ArrayDeque<Msg>();
	private final List<Msg> unacked = new ArrayList<Msg>();
	/** Its latest subscriber, whose content matcher it applies. */
	private Sub sub;
	private boolean open;

	/** Opens a new subscriber on the durable. */
	synchronized void open(Sub sub) {
		this.sub = sub;
		open = true;
	}

	/** Takes a copy of a message sent to the endpoint. */
	synchronized void offer(Msg msg) {
		if (sub.matches(msg)) {
			kept.add(msg);
			flush();
		}
	}

	/** Delivers what it keeps, when its subscriber is open and on a queue. */
	synchronized void flush() {
		while (open && sub.onQueue() && !kept.isEmpty()) {
			Msg msg = kept.poll();
			msg.deliveryCount++;
			msg.durable = this;
			unacked.add(msg);
			sub.deliver(msg, false);
		}
	}

	/** Its subscriber closed: what it did not acknowledge waits for the next one. */
	synchronized void close(Sub closed) {
		if (sub == closed) {
			open = false;
			for (int i = unacked.size() - 1; i >= 0; i--) {
				kept.addFirst(unacked.get(i));
			}
			unacked.clear();
		}
	}

	synchronized void ack(Msg msg) {
		unacked.remove(msg);
	}
}
