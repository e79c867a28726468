package standin;

import com.tibco.ftl.Advisory;
import com.tibco.ftl.Message;
import com.tibco.ftl.exceptions.FTLIllegalStateException;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeTibLock. A lock
 * is named within the server, which records the lock object that holds each name.
 */
public final class NativeTibLock {

	/** One lock object of a realm on a lock name. */
	static final class Lock {
		final Client client;
		final String name;

		Lock(Client client, String name) {
			this.client = client;
			this.name = name;
		}

		boolean holds() {
			synchronized (client.server.locks) {
				return client.server.locks.get(name) == this;
			}
		}

		/** Frees the name when this lock holds it; answers whether it did. */
		boolean giveBack() {
			synchronized (client.server.locks) {
				return client.server.locks.remove(name, this);
			}
		}
	}

	private NativeTibLock() {
	}

	static Lock lock(long lock) {
		return Handles.get(lock, Lock.class, "lock");
	}

	/** The lock of a handle, which must hold its name. */
	static Lock held(long lock) throws FTLIllegalStateException {
		Lock l = lock(lock);
		if (!l.holds()) {
			throw new FTLIllegalStateException("Lock " + l.name + " is not held by this lock.");
		}
		return l;
	}

	public static boolean nativeRequestLock(com.tibco.ftl.jni.NativeTibLock self, long lock) {
		Lock l = lock(lock);
		synchronized (l.client.server.locks) {
			return l.client.server.locks.putIfAbsent(l.name, l) == null || l.holds();
		}
	}

	/** Takes the lock from any holder, whose realm gets a LOCK_LOST advisory. */
	public static void nativeStealLock(com.tibco.ftl.jni.NativeTibLock self, long lock) {
		Lock l = lock(lock);
		Lock former;
		synchronized (l.client.server.locks) {
			former = l.client.server.locks.put(l.name, l);
		}
		if (former != null && former != l) {
			Log.write(Log.WARN, "Lock " + l.name + " was stolen");
			Msg lost = Client.advisory(Advisory.SEVERITY_WARN, Advisory.NAME_LOCK_LOST, Advisory.REASON_LOCK_STOLEN);
			lost.set(Advisory.FIELD_LOCK_NAME, Message.TIB_FIELD_TYPE_STRING, l.name);
			former.client.advise(lost);
		}
	}

	public static void nativeReturnLock(com.tibco.ftl.jni.NativeTibLock self, long lock) throws FTLIllegalStateException {
		Lock l = lock(lock);
		if (!l.giveBack()) {
			throw new FTLIllegalStateException("Lock " + l.name + " is not held by this lock.");
		}
	}

	public static void nativeDestroy(com.tibco.ftl.jni.NativeTibLock self, long lock) {
		lock(lock).client.release(lock);
	}
}
