package standin;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeInboxSubscriber.
 */
public final class NativeInboxSubscriber {

	private NativeInboxSubscriber() {
	}

	public static long getNativeInbox(com.tibco.ftl.jni.NativeInboxSubscriber self, long peer) {
		return NativeSubscriber.getNativeInbox(self, peer);
	}
}
