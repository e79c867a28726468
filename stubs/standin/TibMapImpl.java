package standin;

import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.TibMapImpl. A map is
 * named within the server, which holds its entries (copies of the messages set) in key order;
 * every map handle on that name shares them.
 */
public final class TibMapImpl {

	/** A realm's handle on a map name. */
	static final class MapRef {
		final Client client;
		final String name;

		MapRef(Client client, String name) {
			this.client = client;
			this.name = name;
		}

		/** The entries of the map, made on first use. */
		TreeMap<String, Msg> entries() {
			return client.server.maps.computeIfAbsent(name, n -> new TreeMap<String, Msg>());
		}
	}

	private TibMapImpl() {
	}

	private static MapRef map(long map) {
		return Handles.get(map, MapRef.class, "map");
	}

	public static void nativeTibMapClose(com.tibco.ftl.jni.TibMapImpl self, long peer) {
		map(peer).client.release(peer);
	}

	public static void nativetibMapSet(com.tibco.ftl.jni.TibMapImpl self, String key, long msg, long map) {
		nativetibMapSet(self, new String[] {key}, new long[] {msg}, map);
	}

	public static void nativetibMapSet(com.tibco.ftl.jni.TibMapImpl self, String key, long msg, long lock, long map) throws FTLIllegalStateException {
		NativeTibLock.held(lock);
		nativetibMapSet(self, key, msg, map);
	}

	public static void nativetibMapSet(com.tibco.ftl.jni.TibMapImpl self, String[] keys, long[] msgs, long map) {
		MapRef m = map(map);
		if (keys.length != msgs.length) {
			throw new FTLInvalidArgumentException(keys.length + " keys need as many values, not " + msgs.length);
		}
		synchronized (m.client.server.maps) {
			for (int i = 0; i < keys.length; i++) {
				m.entries().put(keys[i], Handles.get(msgs[i], Msg.class, "message").copy());
			}
		}
	}

	public static void nativetibMapSet(com.tibco.ftl.jni.TibMapImpl self, String[] keys, long[] msgs, long lock, long map) throws FTLIllegalStateException {
		NativeTibLock.held(lock);
		nativetibMapSet(self, keys, msgs, map);
	}

	/** A new copy of the value, or 0 when the key is absent. */
	public static long nativetibMapGet(com.tibco.ftl.jni.TibMapImpl self, String key, long map) {
		MapRef m = map(map);
		synchronized (m.client.server.maps) {
			Msg value = m.entries().get(key);
			return value == null ? 0 : Handles.add(value.copy());
		}
	}

	public static long nativetibMapGet(com.tibco.ftl.jni.TibMapImpl self, String key, long lock, long map) throws FTLIllegalStateException {
		NativeTibLock.held(lock);
		return nativetibMapGet(self, key, map);
	}

	public static void nativetibMapRemove(com.tibco.ftl.jni.TibMapImpl self, String key, long map) {
		MapRef m = map(map);
		synchronized (m.client.server.maps) {
			m.entries().remove(key);
		}
	}

	public static void nativetibMapRemove(com.tibco.ftl.jni.TibMapImpl self, String key, long lock, long map) throws FTLIllegalStateException {
		NativeTibLock.held(lock);
		nativetibMapRemove(self, key, map);
	}

	/** An iterator over a snapshot of the entries in key order. */
	public static long createNativeTibMapIterator(com.tibco.ftl.jni.TibMapImpl self, TibProperties props, long map) {
		MapRef m = map(map);
		synchronized (m.client.server.maps) {
			return Handles.add(new TibMapIteratorImpl.Walk(new ArrayList<Map.Entry<String, Msg>>(new TreeMap<String, Msg>(m.entries()).entrySet())));
		}
	}

	public static long createNativeTibMapIterator(com.tibco.ftl.jni.TibMapImpl self, TibProperties props, long map, long lock) throws FTLIllegalStateException {
		NativeTibLock.held(lock);
		return createNativeTibMapIterator(self, props, map);
	}
}
