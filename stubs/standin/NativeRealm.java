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

	public static long createNativeMessage(com.tibco.ftl.jni.NativeRealm self, String format, long realm) {
		client(realm);
		return Handles.add(new Msg(format));
	}

	public static long createNativeMessageFromBytes(com.tibco.ftl.jni.NativeRealm self, byte[] bytes, int length, long realm) {
		client(realm);
		return Handles.add(Msg.decode(bytes, length));
	}

	public static long createNativeFieldRef(com.tibco.ftl.jni.NativeRealm self, String name) {
		return Handles.add(new NativeMessageFieldRef.Ref(name));
	}
}
