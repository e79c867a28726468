package standin;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeInbox. Inbox
 * handles are copied and destroyed without touching the inbox subscriber.
 */
public final class NativeInbox {

	private NativeInbox() {
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeInbox self, long inbox) {
		Handles.remove(inbox, Inbox.class, "inbox");
	}

	public static long reallyCopy(com.tibco.ftl.jni.NativeInbox self, long inbox) {
		return Handles.add(Handles.get(inbox, Inbox.class, "inbox"));
	}
}
