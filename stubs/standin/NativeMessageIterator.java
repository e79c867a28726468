package standin;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeMessageIterator.
 * An iterator walks a snapshot of the names of a message's set fields, in the order first set.
 * The field refs it hands out are its own and are freed with it.
 */
public final class NativeMessageIterator {

	private static final class Iter {
		final String[] names;
		/** One ref for each name handed out so far. */
		final List<Long> refs = new ArrayList<Long>();

		Iter(String[] names) {
			this.names = names;
		}
	}

	private NativeMessageIterator() {
	}

	private static Iter iter(long peer) {
		return Handles.get(peer, Iter.class, "message iterator");
	}

	public static long nativeCreate(com.tibco.ftl.jni.NativeMessageIterator self, long msgPeer) {
		Msg m = NativeMessage.msg(msgPeer);
		synchronized (m) {
			return Handles.add(new Iter(m.fields.keySet().toArray(new String[0])));
		}
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeMessageIterator self, long peer) {
		for (long ref : Handles.remove(peer, Iter.class, "message iterator").refs) {
			Handles.free(ref);
		}
	}

	public static boolean nativeHasNext(com.tibco.ftl.jni.NativeMessageIterator self, long peer) {
		Iter it = iter(peer);
		synchronized (it) {
			return it.refs.size() < it.names.length;
		}
	}

	/** A field ref for the next field; FTLInvalidArgumentException past the end. */
	public static long nativeGetNext(com.tibco.ftl.jni.NativeMessageIterator self, long peer) {
		Iter it = iter(peer);
		synchronized (it) {
			if (it.refs.size() == it.names.length) {
				throw new FTLInvalidArgumentException("The message iterator is past its last field.");
			}
			long ref = Handles.add(new NativeMessageFieldRef.Ref(it.names[it.refs.size()]));
			it.refs.add(ref);
			return ref;
		}
	}
}
