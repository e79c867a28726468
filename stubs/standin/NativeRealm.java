package standin;

/**
 * Stand-in for the native FTL libraries: the natives of com.tibco.ftl.jni.NativeRealm.
 */
public final class NativeRealm {

	private NativeRealm() {
	}

	static Client client(long realm) {
		return Handles.get(realm, Client.class, "realm");
	}

	public static String getServerUrl(com.tibco.ftl.jni.NativeRealm self, long realm) {
		return client(realm).url;
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeRealm self, long realm) {
		client(realm).close(realm);
	}
}
