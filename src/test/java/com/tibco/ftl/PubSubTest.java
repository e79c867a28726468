/*
 * Exercises publish and subscribe between two realms connected to the same server at
 * localhost:8080. Subscribers live on the subscriber realm's queue, while publishers and messages
 * come from the publisher realm. Collector listeners record what each subscriber gets, and each
 * test sends, dispatches and compares the recorded list with the expected one. The tests cover
 * batches and partial sends, release flags, content matchers, timers, discard policies with their
 * DATALOSS advisories, inbox replies and the notification sent to a disabled client.
 */
package com.tibco.ftl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Publishers, subscribers, content matchers, event queues, timers, advisories, inboxes, notifications. */
public class PubSubTest {

	private Realm pubRealm;
	private Realm subRealm;
	private EventQueue queue;

	/** Records the long field "n" (and the string "text" where set) of each message it gets. */
	private static final class Collector implements SubscriberListener {
		/**
		 * Entries are n followed by text, or the exception text when a read fails, so a bad
		 * message shows up in the compared list rather than being lost.
		 */
		final List<String> got = new ArrayList<String>();
		/**
		 * Keeps every received message so a test can still read it after the callback, as the
		 * release-to-callback tests do.
		 */
		final List<Message> kept = new ArrayList<Message>();

		@Override
		public void messagesReceived(List<Message> messages, EventQueue eventQueue) {
			for (Message m : messages) {
				kept.add(m);
				try {
					got.add(m.getLong("n") + (m.isFieldSet("text") ? m.getString("text") : ""));
				} catch (FTLException e) {
					got.add(e.toString());
				}
			}
		}
	}

	@Before
	public void connect() throws FTLException {
		pubRealm = FTL.connectToRealmServer("http://localhost:8080", "publisher", null);
		subRealm = FTL.connectToRealmServer("http://localhost:8080", "subscriber", null);
		queue = subRealm.createEventQueue();
	}

	@After
	public void close() throws FTLException {
		pubRealm.close();
		subRealm.close();
	}

	private Message message(long n) throws FTLException {
		Message m = pubRealm.createMessage("format");
		m.setLong("n", n);
		return m;
	}

	private Subscriber subscribe(String endpoint, String matcher, Collector listener, TibProperties props) throws FTLException {
		// A null matcher subscribes to every message of the endpoint.
		Subscriber sub = subRealm.createSubscriber(endpoint, matcher == null ? null : subRealm.createContentMatcher(matcher), props);
		queue.addSubscriber(sub, listener);
		return sub;
	}

	@Test
	public void publishesToSubscriberOfAnotherRealmOnTheSameServer() throws FTLException {
		Collector c = new Collector();
		Subscriber sub = subscribe("orders", null, c, null);
		Publisher pub = pubRealm.createPublisher("orders");
		Message first = message(1);
		first.setString("text", "first");

		pub.send(first);
		queue.dispatch();
		// Messages 2 to 14, thirteen in all, go out as one batch, each adding its own entry to
		// expected.
		Message[] batch = new Message[13];
		List<String> expected = new ArrayList<String>(Arrays.asList("1first"));
		for (int n = 2; n <= 14; n++) {
			batch[n - 2] = message(n);
			expected.add(String.valueOf(n));
		}
		pub.send(batch);
		queue.dispatch(1, TimeUnit.SECONDS);
		// The count 2 sends only the first two array entries, so 17 is never sent and the queue
		// holds two events.
		pub.send(new Message[] {message(15), message(16), message(17)}, 2);
		assertEquals(2, queue.count());
		queue.dispatch(1.0);
		queue.dispatchNow();
		expected.addAll(Arrays.asList("15", "16"));
		assertEquals(expected, c.got);

		// While the subscriber is off the queue, 18 is not queued. Once it is closed, the count is
		// 0 and nothing more arrives, so got keeps 16 entries: 1, 2 to 14, 15 and 16.
		queue.removeSubscriber(sub);
		pub.send(message(18));
		queue.addSubscriber(sub, c);
		pub.send(message(19));
		sub.close();
		pub.send(message(20));
		assertEquals(0, queue.count());
		queue.dispatchNow();
		assertEquals(16, c.got.size());

		queue.destroy();
		pub.close();
		// A closed publisher and a destroyed queue both refuse further use.
		assertThrows(FTLInvalidArgumentException.class, () -> pub.send(first));
		assertThrows(FTLInvalidArgumentException.class, queue::count);
	}

	@Test
	public void releaseFlagsLeaveReceivedMessagesToTheListenerAndFreeSentOnes() throws FTLException {
		TibProperties keep = FTL.createProperties();
		keep.set(Subscriber.PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK, true);
		TibProperties release = FTL.createProperties();
		release.set(Publisher.PROPERTY_BOOL_RELEASE_MSGS_TO_SEND, true);
		Collector c = new Collector();
		subscribe("kept", null, c, keep);
		Message sent = message(1);

		pubRealm.createPublisher("kept", release).send(sent);
		// With release-to-send, the publisher frees the sent message, so reading it afterwards is
		// refused.
		assertThrows(FTLInvalidArgumentException.class, () -> sent.getLong("n"));
		queue.dispatchNow();
		// With release-to-callback, the received message stays usable after the callback, and the
		// test destroys it itself.
		assertEquals(1, c.kept.get(0).getLong("n"));
		c.kept.get(0).destroy();
	}

	@Test
	public void contentMatchersSelectMessages() throws FTLException {
		Collector news = new Collector(), urgent = new Collector(), untyped = new Collector(), five = new Collector();
		subscribe("matched", "{\"type\":\"news\"}", news, null);
		subscribe("matched", "{\"urgent\":true}", urgent, null);
		subscribe("matched", "{\"type\":false}", untyped, null);
		subscribe("matched", "{\"level\":5}", five, null);
		Publisher pub = pubRealm.createPublisher("matched");
		// Message 1 is news, 2 sports, and 3 news with level 5 and urgent "yes"; message 4 has
		// type set to null.
		String[] types = {"news", "sports", "news", null};
		for (int n = 1; n <= 4; n++) {
			Message m = message(n);
			m.setString("type", types[n - 1]);
			if (n == 3) {
				m.setLong("level", 5);
				m.setString("urgent", "yes");
			}
			pub.send(m);
		}
		while (queue.count() > 0) {
			queue.dispatchNow();
		}

		// A string value matches an equal string. "urgent":true matches presence whatever the
		// type, since message 3's urgent is a string. "type":false matches only message 4, so a
		// type set to null counts as absent. "level":5 matches the long 5.
		assertEquals(Arrays.asList("1", "3"), news.got);
		assertEquals(Arrays.asList("3"), urgent.got);
		assertEquals(Arrays.asList("4"), untyped.got);
		assertEquals(Arrays.asList("3"), five.got);
	}

	@Test
	public void contentMatchersRefuseDestroyedMatchers() {
		ContentMatcher cm = subRealm.createContentMatcher("{\"type\":\"news\"}");
		cm.destroy();
		// A destroyed content matcher cannot be used to create a subscriber.
		assertThrows(FTLInvalidArgumentException.class, () -> subRealm.createSubscriber("matched", cm));
	}

	@Test
	public void timersFireUntilDestroyed() throws FTLException {
		List<EventTimer> fired = new ArrayList<EventTimer>();
		// The timer fires every 0.01 s and passes itself to the listener. Each dispatch(1.0) here
		// delivers one firing, and after destroyTimer the short dispatch gets none, giving exactly
		// two.
		EventTimer timer = queue.createTimer(0.01, (t, q) -> fired.add(t));

		queue.dispatch(1.0);
		queue.dispatch(1.0);
		queue.destroyTimer(timer);
		queue.dispatch(0.05);

		assertEquals(2, fired.size());
		assertSame(timer, fired.get(0));
	}

	/**
	 * Builds a queue named "limited" with the given discard policy, limit and discard amount, fed
	 * by an endpoint named after the policy so repeated calls do not share messages. DATALOSS
	 * advisories go to the main queue with release-to-callback so they stay readable. Five
	 * messages are sent, the limited queue is dispatched once, and the main queue is drained
	 * before the advisories are returned.
	 */
	private List<Message> flood(int policy, int maxEvents, int amount, Collector c) throws FTLException {
		TibProperties props = FTL.createProperties();
		props.set(EventQueue.PROPERTY_INT_DISCARD_POLICY, policy);
		props.set(EventQueue.PROPERTY_INT_DISCARD_POLICY_MAX_EVENTS, maxEvents);
		props.set(EventQueue.PROPERTY_INT_DISCARD_POLICY_DISCARD_AMOUNT, amount);
		props.set(EventQueue.PROPERTY_STRING_NAME, "limited");
		EventQueue limited = subRealm.createEventQueue(props);
		limited.addSubscriber(subRealm.createSubscriber("flood" + policy, null), c);
		TibProperties keep = FTL.createProperties();
		keep.set(Subscriber.PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK, true);
		Collector advisories = new Collector();
		subscribe(Advisory.ENDPOINT_NAME, "{\"name\":\"DATALOSS\"}", advisories, keep);

		Publisher pub = pubRealm.createPublisher("flood" + policy);
		for (int n = 1; n <= 5; n++) {
			pub.send(message(n));
		}
		limited.dispatchNow();
		while (queue.count() > 0) {
			queue.dispatchNow();
		}
		return advisories.kept;
	}

	@Test
	public void discardPoliciesKeepTheRightMessagesAndRaiseDataloss() throws FTLException {
		Collector newest = new Collector();
		// With DISCARD_NEW, limit 2, amount 1, messages 1 and 2 fill the queue. Messages 3, 4 and
		// 5 are each dropped on arrival, raising three advisories that each report a count of 1.
		List<Message> advisories = flood(EventQueue.DISCARD_NEW, 2, 1, newest);
		assertEquals(Arrays.asList("1", "2"), newest.got);
		assertEquals(3, advisories.size());
		Message dataloss = advisories.get(0);
		assertEquals(Advisory.SEVERITY_WARN, dataloss.getString(Advisory.FIELD_SEVERITY));
		assertEquals(Advisory.REASON_QUEUE_LIMIT_EXCEEDED, dataloss.getString(Advisory.FIELD_REASON));
		assertEquals("limited", dataloss.getString(Advisory.FIELD_QUEUE_NAME));
		assertEquals(1, dataloss.getLong(Advisory.FIELD_AGGREGATION_COUNT));
		assertTrue(dataloss.getDateTime(Advisory.FIELD_TIMESTAMP) != null);

		Collector oldest = new Collector();
		// With DISCARD_OLD, limit 3, amount 2, messages 1 to 3 fill the queue. Message 4 then
		// drops the two oldest, 1 and 2, and 5 fits, leaving 3, 4, 5 and a first advisory counting
		// 2.
		advisories = flood(EventQueue.DISCARD_OLD, 3, 2, oldest);
		assertEquals(Arrays.asList("3", "4", "5"), oldest.got);
		assertEquals(2, advisories.get(0).getLong(Advisory.FIELD_AGGREGATION_COUNT));
	}

	@Test
	public void inboxRequestGetsReplyAtTheInboxOnly() throws FTLException {
		Collector replies = new Collector(), plain = new Collector();
		// The inbox subscriber receives only messages sent to its inbox. The plain subscriber on
		// the same endpoint gets none, and its getInbox is null.
		InboxSubscriber inboxSub = subRealm.createInboxSubscriber("replies");
		queue.addSubscriber(inboxSub, replies);
		Subscriber plainSub = subscribe("replies", null, plain, null);
		Publisher replier = pubRealm.createPublisher("replies");
		EventQueue replierQueue = pubRealm.createEventQueue();
		// The replier answers each request at the inbox carried in its "replyTo" field.
		replierQueue.addSubscriber(pubRealm.createSubscriber("requests", null), (messages, q) -> {
			try {
				replier.sendToInbox(messages.get(0).getInbox("replyTo"), message(2));
			} catch (FTLException e) {
				throw new AssertionError(e);
			}
		});
		Message request = subRealm.createMessage(null);
		request.setInbox("replyTo", inboxSub.getInbox());

		subRealm.createPublisher("requests").send(request);
		// The replier's queue is dispatched first so the reply is already sent before the
		// subscriber queue is dispatched.
		replierQueue.dispatch(1.0);
		queue.dispatch(1.0);
		queue.dispatchNow();
		assertEquals(Arrays.asList("2"), replies.got);
		assertEquals(0, plain.got.size());
		assertNull(plainSub.getInbox());

		Inbox copy = inboxSub.getInbox().copy();
		// A copy of the inbox addresses the same subscriber, and a reply sent before the copy is
		// destroyed still arrives. Once destroyed, the copy is refused.
		replier.sendToInbox(copy, message(3));
		copy.destroy();
		queue.dispatchNow();
		assertEquals(Arrays.asList("2", "3"), replies.got);
		assertThrows(FTLInvalidArgumentException.class, () -> replier.sendToInbox(copy, message(4)));
	}

	@Test
	public void disabledClientIsNotifiedAndCannotPublish() throws FTLException {
		// The property lists, comma-separated, the client names that connect as disabled. It is
		// cleared right after this connect so later connections in the same JVM are not affected.
		System.setProperty("standin.disabled.clients", "other,blocked");
		Realm blocked = FTL.connectToRealmServer("http://localhost:8080", "blocked", null);
		System.clearProperty("standin.disabled.clients");
		List<String> notes = new ArrayList<String>();

		// The pending notification is delivered as soon as the handler is set: one entry, starting
		// with CLIENT_DISABLED and naming "blocked". The disabled realm then refuses to create a
		// publisher.
		blocked.setNotificationHandler((status, text) -> notes.add(status + " " + text));
		assertEquals(1, notes.size());
		assertTrue(notes.get(0).startsWith(NotificationHandler.CLIENT_DISABLED + " ") && notes.get(0).contains("blocked"));
		assertThrows(FTLIllegalStateException.class, () -> blocked.createPublisher("any"));
		blocked.close();
	}
}
