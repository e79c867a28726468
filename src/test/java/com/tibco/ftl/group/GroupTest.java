/*
 * Tests group membership through advisories. Each Member connects its own realm to the same server
 * and records every advisory of the GROUP module as a line of text built by describe. A test joins
 * members to the group "g" in a set order, then drains and filters each member's recorded lines by
 * advisory name. Every realm opened goes into a shared list, and the list is closed after each
 * test.
 */
package com.tibco.ftl.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tibco.ftl.Advisory;
import com.tibco.ftl.EventQueue;
import com.tibco.ftl.FTL;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.Realm;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Group membership: ordinals, observers, status advisories and leaving, for realms on one server. */
public class GroupTest {

	/**
	 * Every realm opened by a test, so that close can shut them all down afterwards. A realm that
	 * a test closes itself must be removed from this list first.
	 */
	private final List<Realm> realms = new ArrayList<Realm>();

	/** A realm whose group advisories are recorded as text. */
	private final class Member {
		final Realm realm;
		final EventQueue queue;
		final List<String> advisories = new ArrayList<String>();

		Member() throws FTLException {
			realm = FTL.connectToRealmServer("http://localhost:8090", "member", null);
			realms.add(realm);
			queue = realm.createEventQueue();
			// The callback cannot throw a checked exception, so a failure inside describe is
			// rethrown as an AssertionError.
			queue.addSubscriber(realm.createSubscriber(Advisory.ENDPOINT_NAME, realm.createContentMatcher("{\"module\":\"GROUP\"}")), (messages, q) -> {
				for (Message m : messages) {
					try {
						advisories.add(describe(m));
					} catch (FTLException e) {
						throw new AssertionError(e);
					}
				}
			});
		}

		/**
		 * Joins the shared group "g". The observer flag is always set. A descriptor message is
		 * added only when descriptor is non-null, and it holds the id that describe later prints.
		 */
		Group join(String descriptor, boolean observer) throws FTLException {
			TibProperties props = FTL.createProperties();
			props.set(Group.PROPERTY_BOOLEAN_OBSERVER, observer);
			if (descriptor != null) {
				Message m = realm.createMessage(null);
				m.setString("id", descriptor);
				props.set(Group.PROPERTY_MESSAGE_MEMBER_DESCRIPTOR, m);
			}
			return GroupFactory.join(realm, "g", props);
		}

		/** The advisories received since the last call, of one name. */
		List<String> received(String name) throws FTLException {
			// Dispatches until the queue is empty, so that every pending advisory is recorded
			// before filtering.
			while (queue.count() > 0) {
				queue.dispatchNow();
			}
			List<String> named = new ArrayList<String>();
			for (String a : advisories) {
				// Keeps lines starting with the name and strips the name and the following space,
				// so "<name> g 2" becomes "g 2".
				if (a.startsWith(name)) {
					named.add(a.substring(name.length() + 1));
				}
			}
			// Clears everything, other names included, so a later call sees only advisories that
			// arrived after this one.
			advisories.clear();
			return named;
		}
	}

	/**
	 * Builds the advisory name and the group name. It then adds the ordinal when that field is
	 * set, or otherwise each member status as its descriptor id run together with its event name,
	 * for example "g aJOINED bJOINED". The event name is found by using the numeric event as an
	 * index into GroupMemberEvent's values.
	 */
	private static String describe(Message m) throws FTLException {
		StringBuilder s = new StringBuilder(m.getString(Advisory.FIELD_NAME) + " " + m.getString(Group.ADVISORY_FIELD_GROUP));
		if (m.isFieldSet(Group.ADVISORY_FIELD_ORDINAL)) {
			s.append(" ").append(m.getLong(Group.ADVISORY_FIELD_ORDINAL));
		} else {
			for (Message status : m.getMessageArray(Group.FIELD_GROUP_MEMBER_STATUS_LIST)) {
				s.append(" ").append(status.getMessage(Group.FIELD_GROUP_MEMBER_DESCRIPTOR).getString("id"))
						.append(Group.GroupMemberEvent.values()[(int) status.getLong(Group.FIELD_GROUP_MEMBER_EVENT)]);
			}
		}
		return s.toString();
	}

	/**
	 * Closes each realm still listed. A realm already closed would throw here, which is why
	 * closingTheRealmLeaves removes the one it closes.
	 */
	@After
	public void close() throws FTLException {
		for (Realm realm : realms) {
			realm.close();
		}
	}

	@Test
	public void membersGetOrdinalsInJoinOrderAndRenumberOnLeave() throws FTLException {
		Member a = new Member(), b = new Member(), c = new Member();
		Group first = a.join(null, false);
		b.join(null, false);
		c.join(null, false);
		// Ordinals follow join order, starting at 1.
		assertEquals(Arrays.asList("g 1"), a.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
		assertEquals(Arrays.asList("g 2"), b.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
		assertEquals(Arrays.asList("g 3"), c.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));

		// After the first member leaves, it gets no more updates, and the remaining members each
		// move down by one. Its name can still be read, but leaving a second time is an illegal
		// state.
		first.leave();
		assertEquals("g", first.getName());
		assertEquals(Arrays.asList(), a.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
		assertEquals(Arrays.asList("g 1"), b.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
		assertEquals(Arrays.asList("g 2"), c.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
		assertThrows(FTLIllegalStateException.class, first::leave);
	}

	@Test
	public void observerTakesNoOrdinal() throws FTLException {
		Member a = new Member(), observer = new Member(), b = new Member();
		a.join(null, false);
		observer.join(null, true);
		b.join(null, false);
		// The observer gets no ordinal and is skipped in the numbering, so b becomes 2 rather than
		// 3.
		assertEquals(Arrays.asList(), observer.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
		assertEquals(Arrays.asList("g 2"), b.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
	}

	@Test
	public void statusListsDescribedMembersJoinedAndLeft() throws FTLException {
		Member a = new Member(), b = new Member(), observer = new Member();
		Group left = a.join("a", false);
		b.join("b", false);
		observer.join(null, true);
		// a sees one status after each join: its own, b's, and the observer's. The observer has no
		// descriptor and is never listed, so the last two lines are the same.
		assertEquals(Arrays.asList("g aJOINED", "g aJOINED bJOINED", "g aJOINED bJOINED"), a.received(Group.ADVISORY_NAME_GROUP_STATUS));
		// Drains the observer's earlier status advisories so that only the one from the leave
		// remains.
		observer.received(Group.ADVISORY_NAME_GROUP_STATUS);

		left.leave();
		assertEquals(Arrays.asList("g bJOINED aLEFT"), observer.received(Group.ADVISORY_NAME_GROUP_STATUS));
	}

	@Test
	public void closingTheRealmLeaves() throws FTLException {
		Member a = new Member(), b = new Member();
		a.join(null, false);
		b.join(null, false);
		b.received(Group.ADVISORY_NAME_ORDINAL_UPDATE);
		// Closing a realm counts as leaving its groups, so b drops from ordinal 2 to 1. The realm
		// is taken off the list so the after-test close does not close it twice.
		a.realm.close();
		realms.remove(a.realm);
		assertEquals(Arrays.asList("g 1"), b.received(Group.ADVISORY_NAME_ORDINAL_UPDATE));
	}

	@Test
	public void refusesNullNameAndDestroyedProperties() throws FTLException {
		Realm realm = new Member().realm;
		TibProperties props = FTL.createProperties();
		props.destroy();
		// A null group name is refused, and so is a property list that has already been destroyed.
		assertThrows(FTLInvalidArgumentException.class, () -> GroupFactory.join(realm, null, null));
		assertThrows(FTLInvalidArgumentException.class, () -> GroupFactory.join(realm, "g", props));
	}
}
