package standin;

import com.tibco.ftl.Message;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native libraries: a message's contents, its format name and its fields in
 * the order first set. A field value is a byte[] (opaque), Long, long[], Double, double[], String,
 * String[], Msg, Msg[], Inbox, long[2] (datetime) or long[2n] (datetime array). The handles handed
 * out for a message, message array or inbox field belong to the message: they stay the same until
 * the field changes and are freed with it. The byte encoding is the stand-in's own: a magic
 * number, then the message (format, field count, each field's name, type code and value).
 */
final class Msg {

	/** The names of the field types, by type code. */
	static final String[] TYPES = {"opaque", "long", "long_array", "double", "double_array", "string",
			"string_array", "message", "message_array", "inbox", "datetime", "datetime_array"};
	/** The element class of each field type encoded as a count and elements; null for the others. */
	private static final Class<?>[] ELEMENTS = {null, null, long.class, null, double.class, null,
			String.class, null, Msg.class, null, long.class, long.class};
	private static final int MAGIC = 0x4d534731;

	static final class Field {
		final int type;
		final Object value;
		long[] handles;

		Field(int type, Object value) {
			this.type = type;
			this.value = value;
		}
	}

	final String format;
	final Map<String, Field> fields = new LinkedHashMap<String, Field>();
	/** For a message delivered by a durable: that durable and how often it delivered it. */
	Durable durable;
	int deliveryCount;

	Msg(String format) {
		this.format = format;
	}

	/** A deep copy: sub-messages are copied too, and the copy has handles of its own. */
	synchronized Msg copy() {
		Msg copy = new Msg(format);
		for (Map.Entry<String, Field> e : fields.entrySet()) {
			Object value = e.getValue().value;
			if (value instanceof Msg) {
				value = ((Msg) value).copy();
			} else if (value instanceof Msg[]) {
				Msg[] array = ((Msg[]) value).clone();
				for (int i = 0; i < array.length; i++) {
					array[i] = array[i].copy();
				}
				value = array;
			}
			copy.fields.put(e.getKey(), new Field(e.getValue().type, value));
		}
		return copy;
	}

	/** Frees the handles handed out for this message's fields, and those of its sub-messages. */
	synchronized void free() {
		for (Field f : fields.values()) {
			release(f);
		}
	}

	private static void release(Field f) {
		if (f.handles != null) {
			for (long h : f.handles) {
				Handles.free(h);
			}
			f.handles = null;
		}
		if (f.value instanceof Msg) {
			((Msg) f.value).free();
		} else if (f.value instanceof Msg[]) {
			for (Msg m : (Msg[]) f.value) {
				m.free();
			}
		}
	}

	/** Sets (value not null) or clears (null) a field, freeing what the old value handed out. */
	synchronized void set(String name, int type, Object value) {
		Field old = value == null ? fields.remove(name) : fields.put(name, new Field(type, value));
		if (old != null) {
			release(old);
		}
	}

	/** The handles of a message, message array or inbox field, made on first use. */
	synchronized long[] handles(Field f) {
		if (f.handles == null) {
			Object[] values = f.value instanceof Object[] ? (Object[]) f.value : new Object[] {f.value};
			f.handles = new long[values.length];
			for (int i = 0; i < values.length; i++) {
				f.handles[i] = Handles.add(values[i]);
			}
		}
		return f.handles;
	}

	/** Lists every field with its type, name and value. */
	@Override
	public synchronized String toString() {
		StringBuilder text = new StringBuilder("{");
		for (Map.Entry<String, Field> e : fields.entrySet()) {
			Object v = e.getValue().value;
			String value = Arrays.deepToString(new Object[] {v instanceof Inbox ? "inbox " + ((Inbox) v).id : v});
			text.append(text.length() > 1 ? ", " : "").append(TYPES[e.getValue().type]).append(' ').append(e.getKey()).append('=')
					.append(value, 1, value.length() - 1);
		}
		return text.append('}').toString();
	}

	/** The byte encoding of this message. */
	byte[] encode() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeInt(MAGIC);
			write(out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Reads back the first length bytes of an encoding; bad bytes throw FTLInvalidArgumentException. */
	static Msg decode(byte[] bytes, int length) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, 0, length));
			if (in.readInt() != MAGIC) {
				throw new IOException("not a message encoding");
			}
			Msg m = read(in);
			if (in.available() > 0) {
				throw new IOException(in.available() + " bytes left over");
			}
			return m;
		} catch (IOException | RuntimeException e) {
			throw new FTLInvalidArgumentException("Bad message bytes: " + e);
		}
	}

	private synchronized void write(DataOutputStream out) throws IOException {
		out.writeBoolean(format != null);
		if (format != null) {
			writeValue(out, Message.TIB_FIELD_TYPE_STRING, format);
		}
		out.writeInt(fields.size());
		for (Map.Entry<String, Field> e : fields.entrySet()) {
			writeValue(out, Message.TIB_FIELD_TYPE_STRING, e.getKey());
			out.writeInt(e.getValue().type);
			writeValue(out, e.getValue().type, e.getValue().value);
		}
	}

	private static Msg read(DataInputStream in) throws IOException {
		Msg m = new Msg(in.readBoolean() ? (String) readValue(in, Message.TIB_FIELD_TYPE_STRING) : null);
		for (int n = count(in); n > 0; n--) {
			String name = (String) readValue(in, Message.TIB_FIELD_TYPE_STRING);
			int type = in.readInt();
			if (type < 0 || type >= TYPES.length) {
				throw new IOException("unknown field type " + type);
			}
			m.fields.put(name, new Field(type, readValue(in, type)));
		}
		return m;
	}

	/** Arrays and datetimes are written as a count and elements, each as its own type. */
	private static void writeValue(DataOutputStream out, int type, Object v) throws IOException {
		if (ELEMENTS[type] != null) {
			out.writeInt(Array.getLength(v));
			for (int i = 0; i < Array.getLength(v); i++) {
				writeValue(out, type(ELEMENTS[type]), Array.get(v, i));
			}
		} else if (type == Message.TIB_FIELD_TYPE_OPAQUE || type == Message.TIB_FIELD_TYPE_STRING) {
			byte[] bytes = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
			out.writeInt(bytes.length);
			out.write(bytes);
		} else if (type == Message.TIB_FIELD_TYPE_LONG) {
			out.writeLong((Long) v);
		} else if (type == Message.TIB_FIELD_TYPE_DOUBLE) {
			out.writeDouble((Double) v);
		} else if (type == Message.TIB_FIELD_TYPE_MESSAGE) {
			((Msg) v).write(out);
		} else {
			out.writeLong(((Inbox) v).id);
		}
	}

	private static Object readValue(DataInputStream in, int type) throws IOException {
		if (ELEMENTS[type] != null) {
			Object array = Array.newInstance(ELEMENTS[type], count(in));
			for (int i = 0; i < Array.getLength(array); i++) {
				Array.set(array, i, readValue(in, type(ELEMENTS[type])));
			}
			return array;
		} else if (type == Message.TIB_FIELD_TYPE_OPAQUE || type == Message.TIB_FIELD_TYPE_STRING) {
			byte[] bytes = new byte[count(in)];
			in.readFully(bytes);
			return type == Message.TIB_FIELD_TYPE_STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes;
		} else if (type == Message.TIB_FIELD_TYPE_LONG) {
			return in.readLong();
		} else if (type == Message.TIB_FIELD_TYPE_DOUBLE) {
			return in.readDouble();
		} else if (type == Message.TIB_FIELD_TYPE_MESSAGE) {
			return read(in);
		}
		Inbox inbox = Inbox.byId(in.readLong());
		if (inbox == null) {
			throw new IOException("unknown inbox");
		}
		return inbox;
	}

	/** The field type of an array element class. */
	private static int type(Class<?> element) {
		return element == long.class ? Message.TIB_FIELD_TYPE_LONG : element == double.class ? Message.TIB_FIELD_TYPE_DOUBLE
				: element == String.class ? Message.TIB_FIELD_TYPE_STRING : Message.TIB_FIELD_TYPE_MESSAGE;
	}

	/** A count read from the bytes, no more than the bytes left. */
	private static int count(DataInputStream in) throws IOException {
		int n = in.readInt();
		if (n < 0 || n > in.available()) {
			throw new IOException("bad count " + n);
		}
		return n;
	}
}
