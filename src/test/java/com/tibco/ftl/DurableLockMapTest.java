/*
 * Exercises server-side state that outlives a subscriber or spans realms: durables, locks and
 * maps. Before each test a publisher realm and a subscriber realm connect to the server at
 * localhost:8082. A queue is made on the subscriber realm and a publisher on endpoint "durable",
 * and both realms are closed afterwards. Every subscriber made by subscribe shares one listener.
 * It records "n:deliveryCount" in got and acknowledges each message whose n is listed in ack.
 * drain dispatches until the queue is empty. The lock and map tests use the two realms as two
 * competing clients of the same named lock or map.
 */
package com.tibco.ftl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Durable subscriptions and acknowledgement, locks and maps shared by two realms on one server. */
public class DurableLockMapTest {

	private Realm pubRealm;
	private Realm subRealm;
	private EventQueue queue;
	private Publisher publisher;
	/** "n:deliveryCount" of each message received; messages whose n is in ack are acknowledged. */
	private final List<String> got = new ArrayList<String>();
	/**
	 * Tests fill this before subscribing, so the listener already knows which messages to
	 * acknowledge when the first batch arrives.
	 */
	private final List<Long> ack = new ArrayList<Long>();
	private final SubscriberListener listener = (messages, q) -> {
		for (Message m : messages) {
			try {
				got.add(m.getLong("n") + ":" + m.getDeliveryCount());
				if (ack.contains(m.getLong("n"))) {
					m.acknowledge();
				}
			} catch (FTLException e) {
				throw new AssertionError(e);
			}
		}
	};

	@Before
	public void connect() throws FTLException {
		pubRealm = FTL.connectToRealmServer("http://localhost:8082", "publisher", null);
		subRealm = FTL.connectToRealmServer("http://localhost:8082", "subscriber", null);
		queue = subRealm.createEventQueue();
		publisher = pubRealm.createPublisher("durable");
	}

	@After
	public void close() throws FTLException {
		pubRealm.close();
		subRealm.close();
	}

	private Message message(long n) throws FTLException {
		Message m = pubRealm.createMessage(null);
		m.setLong("n", n);
		return m;
	}

	private void send(long... numbers) throws FTLException {
		for (long n : numbers) {
			publisher.send(message(n));
		}
	}

	private Subscriber subscribe(String durableName, boolean explicitAck) throws FTLException {
		TibProperties props = FTL.createProperties();
		props.set(Subscriber.PROPERTY_STRING_DURABLE_NAME, durableName);
		// With explicit ack, a delivered message stays unacknowledged until the listener calls
		// acknowledge. unacknowledgedMessagesComeAgainWithExplicitAck relies on that to get a
		// redelivery.
		props.set(Subscriber.PROPERTY_BOOL_EXPLICIT_ACK, explicitAck);
		Subscriber sub = subRealm.createSubscriber("durable", null, props);
		queue.addSubscriber(sub, listener);
		return sub;
	}

	private void drain() throws FTLException {
		// One dispatchNow may leave events queued, so this loops until count reaches zero. On an
		// already empty queue it does nothing.
		while (queue.count() > 0) {
			queue.dispatchNow();
		}
	}

	@Test
	public void durableKeepsMessagesWhileClosed() throws FTLException {
		Subscriber first = subscribe("kept", false);
		send(1);
		drain();
		first.close();
		// Messages 2 and 3 are sent while no subscriber holds durable "kept". Reopening the same
		// durable name still delivers them, each with delivery count 1 because neither was
		// delivered before.
		send(2, 3);
		subscribe("kept", false);
		drain();
		assertEquals(Arrays.asList("1:1", "2:1", "3:1"), got);
	}

	@Test
	public void unacknowledgedMessagesComeAgainWithExplicitAck() throws FTLException {
		// Only message 1 is acknowledged. Message 2 is delivered once without acknowledgement and
		// comes back after resubscribing with delivery count 2, giving "1:1", "2:1", "2:2".
		ack.add(1L);
		Subscriber first = subscribe("acked", true);
		send(1, 2);
		drain();
		first.close();
		subscribe("acked", true);
		drain();
		assertEquals(Arrays.asList("1:1", "2:1", "2:2"), got);
	}

	@Test
	public void unsubscribeDeletesTheDurable() throws FTLException {
		subscribe("deleted", false).close();
		send(1);
		// Unsubscribing deletes durable "deleted" together with message 1 stored in it, so the new
		// subscriber of that name starts empty and got stays empty.
		subRealm.unsubscribe("durable", "deleted");
		subscribe("deleted", false);
		drain();
		assertEquals(0, got.size());
		// Naming a durable that never existed is refused with FTLNotFoundException.
		assertThrows(FTLNotFoundException.class, () -> subRealm.unsubscribe("durable", "unknown"));
	}

	@Test
	public void locksAreRequestedStolenAndReturned() throws FTLException {
		TibLock mine = pubRealm.createLock("lock", null);
		TibLock theirs = subRealm.createLock("lock", null);
		EventQueue advisories = pubRealm.createEventQueue();
		List<String> lost = new ArrayList<String>();
		// The content matcher keeps only LOCK_LOST advisories. Each is recorded as "reason
		// lockname".
		advisories.addSubscriber(pubRealm.createSubscriber(Advisory.ENDPOINT_NAME, pubRealm.createContentMatcher("{\"name\":\"LOCK_LOST\"}")), (messages, q) -> {
			try {
				lost.add(messages.get(0).getString(Advisory.FIELD_REASON) + " " + messages.get(0).getString(Advisory.FIELD_LOCK_NAME));
			} catch (FTLException e) {
				throw new AssertionError(e);
			}
		});

		assertTrue(mine.request());
		// The holder may request again and still succeeds, while the other realm's request of the
		// same lock name returns false.
		assertTrue(mine.request());
		assertFalse(theirs.request());
		// steal takes the lock even though mine holds it. mine learns of this through one
		// LOCK_LOST advisory with reason stolen and can no longer return the lock.
		theirs.steal();
		advisories.dispatchNow();
		assertEquals(Arrays.asList(Advisory.REASON_LOCK_STOLEN + " lock"), lost);
		assertThrows(FTLIllegalStateException.class, mine::returnLock);
		theirs.returnLock();
		// Once theirs returns the lock, mine can take it again. Destroying mine then frees it, so
		// theirs succeeds.
		assertTrue(mine.request());
		mine.destroy();
		assertTrue(theirs.request());
	}

	@Test
	public void mapsAreSharedByRealmsOnOneServer() throws FTLException {
		TibMap map = pubRealm.createMap("map", "key", null);
		TibMap other = subRealm.createMap("map", "key", null);

		map.set("b", message(2));
		map.set(new String[] {"a", "c"}, new Message[] {message(1), message(3)});
		// The map lives on the server, so removing "c" through the other realm's handle is seen
		// through map. Both handles read "b" as 2 and "c" as missing.
		other.remove("c");
		assertEquals(2, other.get("b").getLong("n"));
		assertNull(map.get("c"));
		TibMapIterator it = other.createIterator(null);
		List<String> entries = new ArrayList<String>();
		// next returns true once per remaining entry, then false. The entries come back as "a1",
		// "b2", and each value is read as a message.
		while (it.next()) {
			entries.add(it.currentKey() + it.currentValue().getLong("n"));
		}
		it.destroy();
		assertEquals(Arrays.asList("a1", "b2"), entries);

		// removeMap empties the map for every handle, so other.get("a") returns null. After close,
		// map itself refuses any call with FTLInvalidArgumentException.
		pubRealm.removeMap("map", null, null);
		assertNull(other.get("a"));
		map.close();
		assertThrows(FTLInvalidArgumentException.class, () -> map.get("a"));
	}

	@Test
	public void mapsRefuseUnequalKeysAndValues() throws FTLException {
		TibMap map = pubRealm.createMap("refusing", "key", null);
		// Two keys with one message are refused as an invalid argument. A null key array fails
		// with some FTLException.
		assertThrows(FTLInvalidArgumentException.class, () -> map.set(new String[] {"a", "b"}, new Message[] {message(1)}));
		assertThrows(FTLException.class, () -> map.set(null, new Message[0]));
	}

	@Test
	public void lockedMapFormsNeedTheLockHeld() throws FTLException {
		TibMap map = pubRealm.createMap("locked", "key", null);
		TibLock lock = pubRealm.createLock("mapLock", null);
		TibLock other = subRealm.createLock("mapLock", null);
		// pubRealm's handle holds "mapLock". Each lock-taking form of set, get, remove and
		// createIterator succeeds with it. Each fails with FTLIllegalStateException when given
		// other, the same lock name through the realm that does not hold it.
		lock.request();

		map.set("a", message(1), lock);
		map.set(new String[] {"b"}, new Message[] {message(2)}, lock);
		// Removing "b" leaves only "a", so the locked iterator yields exactly one entry.
		map.remove("b", lock);
		assertEquals(1, map.get("a", lock).getLong("n"));
		TibMapIterator it = map.createIterator(lock, null);
		assertTrue(it.next());
		assertEquals("a", it.currentKey());
		assertFalse(it.next());

		assertThrows(FTLIllegalStateException.class, () -> map.set("a", message(1), other));
		assertThrows(FTLIllegalStateException.class, () -> map.get("a", other));
		assertThrows(FTLIllegalStateException.class, () -> map.remove("a", other));
		assertThrows(FTLIllegalStateException.class, () -> map.createIterator(other, null));
	}
}
