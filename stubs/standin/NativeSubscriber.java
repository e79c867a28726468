package standin;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeSubscriber.
 */
public final class NativeSubscriber {

	private NativeSubscriber() {
	}

	static Sub sub(long sub) {
		return Handles.get(sub, Sub.class, "subscriber");
	}

	public static void reallyClose(com.tibco.ftl.jni.NativeSubscriber self, long sub) {
		sub(sub).client.release(sub);
	}

	/** A new handle for the inbox of an inbox subscriber, 0 for a plain one. */
	public static long getNativeInbox(com.tibco.ftl.jni.NativeSubscriber self, long sub) {
		Inbox inbox = sub(sub).inbox;
		return inbox == null ? 0 : Handles.add(inbox);
	}

	public static boolean isDurableSub(com.tibco.ftl.jni.NativeSubscriber self, long sub) {
		return sub(sub).durable != null;
	}
}
