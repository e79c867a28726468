package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native FTL libraries: a message's contents, its format name and its fields in
 * the order first set. A field value is a byte[] (opaque), Long, long[], Double, double[], String,
 * String[], Msg, Msg[], Inbox, long[2] (datetime) or long[2n] (datetime array). The handles handed
 * out for a message, message array or inbox field belong to the message: they stay the same until
 * the field changes and are freed with it.
 */
final class Msg {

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
}
