package standin;

import com.tibco.ftl.exceptions.FTLIllegalStateException;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.TibMapIteratorImpl.
 */
public final class TibMapIteratorImpl {

	/** A walk over a snapshot of a map's entries; before the first next() it is on no entry. */
	static final class Walk {
		final List<Map.Entry<String, Msg>> entries;
		int position = -1;

		Walk(List<Map.Entry<String, Msg>> entries) {
			this.entries = entries;
		}

		Map.Entry<String, Msg> current() throws FTLIllegalStateException {
			if (position < 0 || position >= entries.size()) {
				throw new FTLIllegalStateException("The map iterator is on no entry.");
			}
			return entries.get(position);
		}
	}

	private TibMapIteratorImpl() {
	}

	private static Walk walk(long peer) {
		return Handles.get(peer, Walk.class, "map iterator");
	}

	public static boolean nativeTibMapIteratorNext(com.tibco.ftl.jni.TibMapIteratorImpl self, long peer) {
		Walk w = walk(peer);
		w.position = Math.min(w.position + 1, w.entries.size());
		return w.position < w.entries.size();
	}

	public static String nativeTibMapIteratorCurrentKey(com.tibco.ftl.jni.TibMapIteratorImpl self, long peer) throws FTLIllegalStateException {
		return walk(peer).current().getKey();
	}

	public static long nativeTibMapIteratorCurrentValue(com.tibco.ftl.jni.TibMapIteratorImpl self, long peer) throws FTLIllegalStateException {
		return Handles.add(walk(peer).current().getValue().copy());
	}

	public static void nativeTibMapIteratorDestroy(com.tibco.ftl.jni.TibMapIteratorImpl self, long peer) {
		Handles.remove(peer, Walk.class, "map iterator");
	}
}
