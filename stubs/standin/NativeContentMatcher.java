package standin;

import org.json.JSONObject;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeContentMatcher.
 */
public final class NativeContentMatcher {

	private NativeContentMatcher() {
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeContentMatcher self, long peer) {
		Handles.remove(peer, JSONObject.class, "content matcher");
	}
}
