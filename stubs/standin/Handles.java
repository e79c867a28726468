package standin;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native libraries: the registry of every native object, each named to the
 * Java side by a positive long handle. 0 names none.
 */
final class Handles {

	private static final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();
	private static final AtomicLong last = new AtomicLong();

	private Handles() {
	}

	static long add(Object o) {
		long handle = last.incrementAndGet();
		objects.put(handle, o);
		return handle;
	}

	/** The object of a live handle, else FTLInvalidArgumentException naming what was wrong. */
	static <T> T get(long handle, Class<T> type, String what) {
		Object o = objects.get(handle);
		if (handle == 0) {
			throw new FTLInvalidArgumentException("No " + what + " given (handle 0).");
		}
		if (!type.isInstance(o)) {
			throw new FTLInvalidArgumentException("Invalid " + what + ": handle " + handle + " is unknown or destroyed.");
		}
		return type.cast(o);
	}

	/** Frees a live handle and returns its object, else FTLInvalidArgumentException. */
	static <T> T remove(long handle, Class<T> type, String what) {
		T o = get(handle, type, what);
		objects.remove(handle);
		return o;
	}

	/** Frees a handle that may already be gone. */
	static void free(long handle) {
		objects.remove(handle);
	}
}
