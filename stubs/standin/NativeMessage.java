package standin;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.exceptions.FTLEndOfBufferException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;
import com.tibco.ftl.exceptions.FTLNotFoundException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeMessage. A field
 * is named by its name or, when the name is null, by a field ref handle. The built-in opaque
 * formats take only their own fields.
 */
public final class NativeMessage {

	private NativeMessage() {
	}

	static Msg msg(long msg) {
		return Handles.get(msg, Msg.class, "message");
	}

	/** The field's name: the name given, else the name of the field ref. */
	private static String name(String name, long refPeer) {
		return name != null ? name : Handles.get(refPeer, NativeMessageFieldRef.Ref.class, "field name or field ref").name;
	}

	/** A set field of that type, else FTLNotFoundException or FTLInvalidTypeException. */
	private static Msg.Field field(Msg m, String name, long refPeer, int type) throws FTLException {
		String n = name(name, refPeer);
		synchronized (m) {
			Msg.Field f = m.fields.get(n);
			if (f == null) {
				throw new FTLNotFoundException("Field " + n + " is not set.");
			}
			if (f.type != type) {
				throw new FTLInvalidTypeException("Field " + n + " is a " + Msg.TYPES[f.type] + " field, not a " + Msg.TYPES[type] + " field.");
			}
			return f;
		}
	}

	private static Object get(String name, long refPeer, long msg, int type) throws FTLException {
		return field(msg(msg), name, refPeer, type).value;
	}

	/** The handles, owned by the message, of a message, message array or inbox field. */
	private static long[] handles(String name, long refPeer, long msg, int type) throws FTLException {
		Msg m = msg(msg);
		return m.handles(field(m, name, refPeer, type));
	}

	private static void set(String name, long refPeer, long msg, int type, Object value) {
		Msg m = msg(msg);
		String n = name(name, refPeer);
		if (Message.TIB_BUILTIN_MSG_FMT_OPAQUE.equals(m.format) || Message.TIB_BUILTIN_MSG_FMT_KEYED_OPAQUE.equals(m.format)) {
			boolean data = n.equals(Message.TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME) && type == Message.TIB_FIELD_TYPE_OPAQUE
					&& ((byte[]) value).length <= Message.TIB_BUILTIN_MSG_FMT_OPAQUE_MAXSIZE;
			boolean key = m.format.equals(Message.TIB_BUILTIN_MSG_FMT_KEYED_OPAQUE) && n.equals(Message.TIB_BUILTIN_MSG_FMT_KEY_FIELDNAME)
					&& type == Message.TIB_FIELD_TYPE_STRING && ((String) value).length() <= Message.TIB_BUILTIN_MSG_FMT_KEY_MAXLEN;
			if (!data && !key) {
				throw new FTLInvalidArgumentException("Format " + m.format + " does not take this " + Msg.TYPES[type] + " field " + n + ".");
			}
		}
		m.set(n, type, value);
	}

	public static void nativeDestroy(com.tibco.ftl.jni.NativeMessage self, long msg) {
		Handles.remove(msg, Msg.class, "message").free();
	}

	public static void nativeRelease(com.tibco.ftl.jni.NativeMessage self, long msg) {
		nativeDestroy(self, msg);
	}

	public static long createNativeMutableCopy(com.tibco.ftl.jni.NativeMessage self, long msg) {
		return Handles.add(msg(msg).copy());
	}

	public static long getLongField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return (Long) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_LONG);
	}

	public static double getDoubleField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return (Double) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_DOUBLE);
	}

	public static String getStringField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return (String) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_STRING);
	}

	public static long getMessageField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return handles(name, refPeer, msg, Message.TIB_FIELD_TYPE_MESSAGE)[0];
	}

	public static byte[] getOpaqueField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return ((byte[]) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_OPAQUE)).clone();
	}

	/** Copies what fits into the array and returns the field's length. */
	public static int getOpaqueField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, byte[] array, long msg) throws FTLException {
		byte[] data = (byte[]) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_OPAQUE);
		System.arraycopy(data, 0, array, 0, Math.min(data.length, array.length));
		return data.length;
	}

	/** Fills value with seconds and nanoseconds; false when the field is not set. */
	public static boolean getDateTimeField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long[] value, long msg) throws FTLException {
		try {
			System.arraycopy(get(name, refPeer, msg, Message.TIB_FIELD_TYPE_DATETIME), 0, value, 0, 2);
			return true;
		} catch (FTLNotFoundException e) {
			return false;
		}
	}

	public static void setLongField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long val, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_LONG, val);
	}

	public static void setDoubleField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, double val, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_DOUBLE, val);
	}

	public static void setStringField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, String val, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_STRING, val);
	}

	/** Stores a copy of the message. */
	public static void setMessageField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long val, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_MESSAGE, msg(val).copy());
	}

	public static void setOpaqueField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, byte[] array, int len, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_OPAQUE, Arrays.copyOf(array, len));
	}

	public static void setDateTimeField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long[] value, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_DATETIME, value.clone());
	}

	public static long[] getLongArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return ((long[]) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_LONG_ARRAY)).clone();
	}

	public static double[] getDoubleArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return ((double[]) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_DOUBLE_ARRAY)).clone();
	}

	public static String[] getStringArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return ((String[]) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_STRING_ARRAY)).clone();
	}

	public static long[] getMessageArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return handles(name, refPeer, msg, Message.TIB_FIELD_TYPE_MESSAGE_ARRAY).clone();
	}

	/** Seconds and nanoseconds of each datetime in turn. */
	public static long[] getDateTimeArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return ((long[]) get(name, refPeer, msg, Message.TIB_FIELD_TYPE_DATETIME_ARRAY)).clone();
	}

	public static void setArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long[] values, long msg, int offset, int count) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_LONG_ARRAY, Arrays.copyOfRange(values, offset, offset + count));
	}

	public static void setArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, double[] values, long msg, int offset, int count) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_DOUBLE_ARRAY, Arrays.copyOfRange(values, offset, offset + count));
	}

	public static void setArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, String[] values, long msg, int offset, int count) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_STRING_ARRAY, Arrays.copyOfRange(values, offset, offset + count));
	}

	/** Stores a copy of each message. */
	public static void setMessageArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long[] values, long msg) {
		Msg[] copies = new Msg[values.length];
		for (int i = 0; i < values.length; i++) {
			copies[i] = msg(values[i]).copy();
		}
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_MESSAGE_ARRAY, copies);
	}

	public static void setDateTimeArrayField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long[] values, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_DATETIME_ARRAY, values.clone());
	}

	/** Stores the inbox behind the inbox handle. */
	public static void setInboxField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long inbox, long msg) {
		set(name, refPeer, msg, Message.TIB_FIELD_TYPE_INBOX, Handles.get(inbox, Inbox.class, "inbox"));
	}

	public static long getInboxField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) throws FTLException {
		return handles(name, refPeer, msg, Message.TIB_FIELD_TYPE_INBOX)[0];
	}

	public static boolean isNativeFieldSet(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) {
		Msg m = msg(msg);
		synchronized (m) {
			return m.fields.containsKey(name(name, refPeer));
		}
	}

	public static void clearNativeField(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) {
		msg(msg).set(name(name, refPeer), 0, null);
	}

	public static void clearAllNativeFields(com.tibco.ftl.jni.NativeMessage self, long msg) {
		Msg m = msg(msg);
		synchronized (m) {
			m.free();
			m.fields.clear();
		}
	}

	/** Writes the message's encoding and returns its length. */
	public static int writeNativeBytes(com.tibco.ftl.jni.NativeMessage self, byte[] b, long size, long msg) throws FTLException {
		byte[] bytes = msg(msg).encode();
		if (bytes.length > size) {
			throw new FTLEndOfBufferException("The message takes " + bytes.length + " bytes, the buffer holds " + size + ".");
		}
		System.arraycopy(bytes, 0, b, 0, bytes.length);
		return bytes.length;
	}

	/** The same encoding as writeNativeBytes. */
	public static int writeNativePortableBytes(com.tibco.ftl.jni.NativeMessage self, byte[] b, long size, long msg) throws FTLException {
		return writeNativeBytes(self, b, size, msg);
	}

	public static String nativeToString(com.tibco.ftl.jni.NativeMessage self, long msg) {
		return msg(msg).toString();
	}

	/** The field's type code, or TIB_FIELD_TYPE_UNKNOWN when it is not set. */
	public static int getFieldType(com.tibco.ftl.jni.NativeMessage self, String name, long refPeer, long msg) {
		Msg m = msg(msg);
		synchronized (m) {
			Msg.Field f = m.fields.get(name(name, refPeer));
			return f == null ? Message.TIB_FIELD_TYPE_UNKNOWN : f.type;
		}
	}

	/** Writes the SHA-1 of the sorted names and types of the set fields. */
	public static void getFieldsFingerprint(com.tibco.ftl.jni.NativeMessage self, ByteBuffer buf, long msg) throws GeneralSecurityException {
		Msg m = msg(msg);
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		synchronized (m) {
			for (Map.Entry<String, Msg.Field> e : new TreeMap<String, Msg.Field>(m.fields).entrySet()) {
				sha.update((e.getKey() + '\0' + e.getValue().type + '\0').getBytes(StandardCharsets.UTF_8));
			}
		}
		byte[] digest = sha.digest();
		for (int i = 0; i < digest.length; i++) {
			buf.put(i, digest[i]);
		}
	}

	/** Acknowledges a message delivered by a durable, which then keeps it no more. */
	public static void nativeAck(com.tibco.ftl.jni.NativeMessage self, long msg) {
		Msg m = msg(msg);
		if (m.durable != null) {
			m.durable.ack(m);
		}
	}

	/** How often a durable delivered the message, 0 for other messages. */
	public static int getDeliveryCount(com.tibco.ftl.jni.NativeMessage self, long msg) {
		return msg(msg).deliveryCount;
	}
}
