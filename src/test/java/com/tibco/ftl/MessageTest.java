/*
 * Exercises Message and its helpers against a realm that is opened before each test at
 * localhost:8080 and closed after it. Fields are written through one access form (name or
 * MessageFieldRef) and read back through the other, so both paths are checked against the same
 * stored values. Other tests cover iteration order, independence of copies, byte-array round
 * trips, field fingerprints, built-in formats with fixed fields, and the exception each misuse
 * raises. The last test checks how TibDateTime keeps nanoseconds in range, converts from
 * milliseconds and orders values.
 */
package com.tibco.ftl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tibco.ftl.exceptions.FTLEndOfBufferException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.exceptions.FTLOutOfRangeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/** Messages: fields of every type, field refs, iterators, copies, byte encoding, fingerprints. */
public class MessageTest {

	private Realm realm;

	@Before
	public void connect() throws Exception {
		realm = FTL.connectToRealmServer("http://localhost:8080", "app", null);
	}

	@After
	public void close() throws Exception {
		realm.close();
	}

	private MessageFieldRef ref(String name) {
		return realm.createMessageFieldRef(name);
	}

	/**
	 * A one-field message of format "sub", used as a nested message or a plain payload.
	 */
	private Message message(String name, long value) throws Exception {
		Message m = realm.createMessage("sub");
		m.setLong(name, value);
		return m;
	}

	private static TibDateTime dateTime(long sec, long nsec) {
		TibDateTime t = new TibDateTime();
		t.set(sec, nsec);
		return t;
	}

	@Test
	public void setsAndReadsEveryFieldTypeByNameAndByRef() throws Exception {
		Message sub = message("x", 1);
		TibDateTime t1 = dateTime(1, 2), t2 = dateTime(3, 4);
		Message m = realm.createMessage("any format");
		m.setLong("long", 7);
		m.setDouble("double", 1.5);
		m.setString("string", "text");
		m.setOpaque("opaque", new byte[] {1, 2, 3});
		m.setDateTime("datetime", t1);
		m.setArray("longs", new long[] {1, 2, 3});
		// The array setters take an offset and a count. Doubles {1,2,3} from offset 1, count 2,
		// store {2,3}; datetimes {t1,t2} from offset 1, count 1, store {t2}.
		m.setArray("doubles", new double[] {1, 2, 3}, 1, 2);
		m.setArray("strings", new String[] {"a", "b"});
		m.setArray("datetimes", new TibDateTime[] {t1, t2}, 1, 1);
		m.setArray("messages", new Message[] {sub, sub});
		m.setMessage("message", sub);

		assertEquals(7, m.getLong(ref("long")));
		assertEquals(1.5, m.getDouble(ref("double")), 0);
		assertEquals("text", m.getString(ref("string")));
		byte[] buffer = new byte[2];
		// getOpaque with a buffer returns the full stored length, 3, but copies only as many bytes
		// as the two-byte buffer holds, here {1,2}.
		assertEquals(3, m.getOpaque(ref("opaque"), buffer));
		assertArrayEquals(new byte[] {1, 2}, buffer);
		assertEquals(t1, m.getDateTime(ref("datetime")));
		assertArrayEquals(new long[] {1, 2, 3}, m.getLongArray(ref("longs")));
		assertArrayEquals(new double[] {2, 3}, m.getDoubleArray(ref("doubles")), 0);
		assertArrayEquals(new String[] {"a", "b"}, m.getStringArray(ref("strings")));
		assertArrayEquals(new TibDateTime[] {t2}, m.getDateTimeArray(ref("datetimes")));
		assertEquals(2, m.getMessageArray(ref("messages")).length);
		assertEquals(1, m.getMessageArray(ref("messages"))[1].getLong("x"));
		assertEquals(1, m.getMessage(ref("message")).getLong("x"));
		assertEquals(Message.TIB_FIELD_TYPE_DATETIME_ARRAY, m.getFieldType(ref("datetimes")));

		Message r = realm.createMessage(null);
		r.setLong(ref("long"), 8);
		r.setDouble(ref("double"), 2.5);
		r.setString(ref("string"), "other");
		// The length argument stores only the first two bytes, so "opaque" reads back as {4,5}.
		r.setOpaque(ref("opaque"), new byte[] {4, 5, 6}, 2);
		r.setDateTime(ref("datetime"), t2);
		// Offset 0, count 1 stores {4}. Below, strings from offset 1, count 1 store {"d"}, and
		// messages {sub, m} from offset 1 store only m, whose "string" reads "text".
		r.setArray(ref("longs"), new long[] {4, 5, 6}, 0, 1);
		r.setArray(ref("doubles"), new double[] {4});
		r.setArray(ref("strings"), new String[] {"c", "d"}, 1, 1);
		r.setArray(ref("datetimes"), new TibDateTime[] {t1, t2});
		r.setArray(ref("messages"), new Message[] {sub, m}, 1, 1);
		// The nested message is m, so r's "message" field yields m's long 7.
		r.setMessage(ref("message"), m);

		assertEquals(8, r.getLong("long"));
		assertEquals(2.5, r.getDouble("double"), 0);
		assertEquals("other", r.getString("string"));
		assertArrayEquals(new byte[] {4, 5}, r.getOpaque("opaque"));
		assertEquals(t2, r.getDateTime("datetime"));
		assertArrayEquals(new long[] {4}, r.getLongArray("longs"));
		assertArrayEquals(new double[] {4}, r.getDoubleArray("doubles"), 0);
		assertArrayEquals(new String[] {"d"}, r.getStringArray("strings"));
		assertArrayEquals(new TibDateTime[] {t1, t2}, r.getDateTimeArray("datetimes"));
		assertEquals("text", r.getMessageArray("messages")[0].getString("string"));
		assertEquals(7, r.getMessage("message").getLong("long"));
		assertEquals(Message.TIB_FIELD_TYPE_MESSAGE, r.getFieldType("message"));
		// toString shows field names, string values, opaque bytes as "[4, 5]" and the contents of
		// nested messages.
		for (String part : Arrays.asList("string", "other", "opaque", "[4, 5]", "messages", "text")) {
			assertTrue(part, r.toString().contains(part));
		}
		r.destroy();
		// After destroy any read from the message is refused as an invalid argument.
		assertThrows(FTLInvalidArgumentException.class, () -> r.getLong("long"));
	}

	@Test
	public void iteratesSetFieldsInTheOrderFirstSet() throws Exception {
		Message m = realm.createMessage("any format");
		m.setLong("b", 1);
		m.setString("a", "text");
		m.setLong("c", 3);
		// Setting "b" again keeps its first position, and clearing "c" removes it. Iteration
		// therefore yields b with value 2, then a, and then nothing.
		m.setLong("b", 2);
		m.clearField("c");

		List<String> names = new ArrayList<String>();
		MessageIterator it = m.iterator();
		MessageFieldRef ref = it.next();
		assertEquals(Message.TIB_FIELD_TYPE_LONG, m.getFieldType(ref));
		assertEquals(2, m.getLong(ref));
		names.add(ref.getFieldName());
		ref = it.next();
		assertEquals(Message.TIB_FIELD_TYPE_STRING, m.getFieldType(ref));
		assertEquals("text", m.getString(ref));
		names.add(ref.getFieldName());
		assertFalse(it.hasNext());
		assertEquals(Arrays.asList("b", "a"), names);
	}

	@Test
	public void copiesEncodesAndFingerprintsMessages() throws Exception {
		Message m = realm.createMessage("any format");
		m.setMessage("sub", message("x", 1));
		m.setArray("datetimes", new TibDateTime[] {dateTime(1, 2)});
		m.setOpaque("opaque", new byte[] {1, 2});
		m.setString("string", "text");

		// mutableCopy also copies nested messages. Changing the copy's sub-message or string
		// leaves the original's x at 1 and string at "text".
		Message copy = m.mutableCopy();
		copy.getMessage("sub").setLong("x", 2);
		copy.setString("string", "changed");
		assertEquals(1, m.getMessage("sub").getLong("x"));
		assertEquals("text", m.getString("string"));

		byte[] bytes = new byte[1000];
		// writeToByteArray returns the number of bytes written. createMessage with those n bytes
		// rebuilds a message with the same toString.
		int n = m.writeToByteArray(bytes);
		assertEquals(m.toString(), realm.createMessage(bytes, n).toString());
		// The portable form round-trips the same way, nested message included.
		n = m.writeToPortableByteArray(bytes);
		Message back = realm.createMessage(bytes, n);
		assertEquals(m.toString(), back.toString());
		assertEquals(1, back.getMessage("sub").getLong("x"));

		byte[] fingerprint = new byte[20];
		// The buffer holds exactly 20 bytes, which its equality with the 20-byte wrap requires. It
		// matches the copy's even though the copy's values differ, so values do not count.
		// Changing "string" from a string to a long does change it.
		m.getFieldsFingerprint().get(fingerprint);
		assertEquals(ByteBuffer.wrap(fingerprint), copy.getFieldsFingerprint());
		copy.setLong("string", 1);
		assertNotEquals(ByteBuffer.wrap(fingerprint), copy.getFieldsFingerprint());
	}

	@Test
	public void propertiesHoldCopiesOfMessages() throws Exception {
		TibProperties props = FTL.createProperties();
		Message m = message("x", 1);
		// props.set stores a copy, and getMessage hands out another. Neither changing m afterwards
		// nor changing the returned message alters the stored x of 1.
		props.set("m", m);
		m.setLong("x", 2);

		Message read = props.getMessage("m");
		assertEquals(1, read.getLong("x"));
		read.setLong("x", 3);
		assertEquals(1, props.getMessage("m").getLong("x"));
	}

	@Test
	public void unsetAndClearedFieldsAreNotFound() throws Exception {
		Message m = realm.createMessage("any format");
		m.setLong("a", 1);
		m.setString("b", "text");
		m.setDateTime("d", dateTime(1, 2));
		m.clearField("a");
		// A field can be cleared by name or by ref. Reading a cleared field gives not found, and
		// its type reads UNKNOWN.
		m.clearField(ref("b"));

		assertFalse(m.isFieldSet("a"));
		assertFalse(m.isFieldSet(ref("b")));
		assertTrue(m.isFieldSet("d"));
		assertThrows(FTLNotFoundException.class, () -> m.getLong("a"));
		assertThrows(FTLNotFoundException.class, () -> m.getMessage(ref("b")));
		assertEquals(Message.TIB_FIELD_TYPE_UNKNOWN, m.getFieldType("a"));
		// Setting a datetime field to null leaves it reading null rather than failing.
		m.setDateTime("d", null);
		assertNull(m.getDateTime("d"));
		m.setLong("a", 1);
		// clearAllFields unsets every field, including one set just before.
		m.clearAllFields();
		assertFalse(m.isFieldSet("a"));
	}

	@Test
	public void refusesOtherTypesBadArraysUnknownTypeCodesAndSecondDestroy() throws Exception {
		Message m = message("x", 1);

		assertThrows(FTLInvalidTypeException.class, () -> m.getString("x"));
		assertThrows(FTLInvalidTypeException.class, () -> m.getDateTime(ref("x")));
		// Offset 1 with count 2 on a two-element array runs past its end, so it is refused.
		assertThrows(FTLInvalidArgumentException.class, () -> m.setArray("y", new long[] {1, 2}, 1, 2));
		assertThrows(FTLInvalidArgumentException.class, () -> m.getFieldTypeString(12));
		m.destroy();
		// A second destroy of the same message is refused.
		assertThrows(FTLInvalidArgumentException.class, m::destroy);
	}

	@Test
	public void builtInFormatsTakeOnlyTheirFields() throws Exception {
		// The opaque format takes a payload of exactly the maximum size. One byte more, a field
		// name outside the format or a value of another type is refused.
		int max = (int) Message.TIB_BUILTIN_MSG_FMT_OPAQUE_MAXSIZE;
		Message opaque = realm.createMessage(Message.TIB_BUILTIN_MSG_FMT_OPAQUE);
		opaque.setOpaque(Message.TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME, new byte[max]);
		assertEquals(max, opaque.getOpaque(Message.TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME).length);
		assertThrows(FTLInvalidArgumentException.class, () -> opaque.setOpaque(Message.TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME, new byte[max + 1]));
		assertThrows(FTLInvalidArgumentException.class, () -> opaque.setString(Message.TIB_BUILTIN_MSG_FMT_KEY_FIELDNAME, "key"));
		assertThrows(FTLInvalidArgumentException.class, () -> opaque.setLong(Message.TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME, 1));

		Message keyed = realm.createMessage(Message.TIB_BUILTIN_MSG_FMT_KEYED_OPAQUE);
		keyed.setString(Message.TIB_BUILTIN_MSG_FMT_KEY_FIELDNAME, "key");
		keyed.setOpaque(Message.TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME, new byte[] {1});
		assertEquals("key", keyed.getString(Message.TIB_BUILTIN_MSG_FMT_KEY_FIELDNAME));
		// A key one character longer than the maximum is refused, as is any field name the keyed
		// format lacks.
		String tooLong = new String(new char[(int) Message.TIB_BUILTIN_MSG_FMT_KEY_MAXLEN + 1]);
		assertThrows(FTLInvalidArgumentException.class, () -> keyed.setString(Message.TIB_BUILTIN_MSG_FMT_KEY_FIELDNAME, tooLong));
		assertThrows(FTLInvalidArgumentException.class, () -> keyed.setString("other", "text"));
	}

	@Test
	public void subMessageFieldsHoldCopiesReadThroughOneWrapperUntilChanged() throws Exception {
		Message m = realm.createMessage("any format");
		Message sub = message("x", 1);
		// setMessage stores a copy taken at that moment, so setting x to 2 afterwards is not seen
		// through m.
		m.setMessage("sub", sub);
		sub.setLong("x", 2);

		Message read = m.getMessage("sub");
		assertEquals(1, read.getLong("x"));
		// Reading by name and by ref returns the same wrapper object until the field is set again.
		assertSame(read, m.getMessage(ref("sub")));
		m.setMessage("sub", sub);
		// Setting the field again replaces the stored copy, so x now reads 2.
		assertEquals(2, m.getMessage("sub").getLong("x"));
	}

	@Test
	public void iteratorsEndAndDieWithTheirMessage() throws Exception {
		Message m = message("x", 1);
		MessageIterator it = m.iterator();
		it.next();
		// The message has one field, so a second next throws NoSuchElementException.
		assertThrows(NoSuchElementException.class, it::next);
		m.iterator().destroy();
		MessageIterator kept = m.iterator();
		MessageIterator later = m.iterator();
		it.destroy();
		MessageIterator last = m.iterator();

		// Destroying the message invalidates every iterator still open on it, whether made before
		// or after another iterator was destroyed. hasNext on any of them is then refused.
		m.destroy();
		for (MessageIterator i : Arrays.asList(kept, later, last)) {
			assertThrows(FTLInvalidArgumentException.class, i::hasNext);
		}
	}

	@Test
	public void encodingRefusesSmallBuffersAndBadBytes() throws Exception {
		Message m = message("x", 1);
		byte[] bytes = new byte[1000];
		int n = m.writeToByteArray(bytes);

		// A buffer one byte short of the encoded size fails with end-of-buffer in both forms.
		// Decoding only n - 1 bytes is refused as an invalid argument.
		assertThrows(FTLEndOfBufferException.class, () -> m.writeToByteArray(new byte[n - 1]));
		assertThrows(FTLEndOfBufferException.class, () -> m.writeToPortableByteArray(new byte[n - 1]));
		assertThrows(FTLInvalidArgumentException.class, () -> realm.createMessage(bytes, n - 1));
	}

	@Test
	public void dateTimesKeepNanosecondsInRangeAndOrderBySecondsThenNanoseconds() throws Exception {
		// Nanoseconds must stay below 1,000,000,000.
		assertThrows(FTLInvalidArgumentException.class, () -> dateTime(1, 1000000000));

		TibDateTime t = new TibDateTime();
		// -5001 ms floors to -6 s plus 999,000,000 ns, because -6 s + 0.999 s = -5.001 s. toMillis
		// reverses this exactly.
		t.setFromMillis(-5001);
		assertEquals(-6, t.getSeconds());
		assertEquals(999000000, t.getNanoseconds());
		assertEquals(-5001, t.toMillis());
		// Seconds above Long.MAX_VALUE / 1000 overflow a long once multiplied by 1000, so the
		// conversion is refused as out of range.
		assertThrows(FTLOutOfRangeException.class, () -> dateTime(Long.MAX_VALUE / 1000 + 1, 0).toMillis());

		// Seconds are compared first and nanoseconds only when the seconds are equal.
		assertEquals(-1, dateTime(1, 999999999).compareTo(dateTime(2, 0)));
		assertEquals(1, dateTime(2, 1).compareTo(dateTime(2, 0)));
		assertEquals(0, dateTime(2, 1).compareTo(dateTime(2, 1)));
	}
}
