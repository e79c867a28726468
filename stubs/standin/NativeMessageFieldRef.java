package standin;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeMessageFieldRef.
 * A field ref names a field.
 */
public final class NativeMessageFieldRef {

	/** What a field ref handle names. */
	static final class Ref {
		final String name;

		Ref(String name) {
			this.name = name;
		}
	}

	private NativeMessageFieldRef() {
	}

	public static String getCurrentFieldName(com.tibco.ftl.jni.NativeMessageFieldRef self, long peer) {
		return Handles.get(peer, Ref.class, "field ref").name;
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeMessageFieldRef self, long peer) {
		Handles.remove(peer, Ref.class, "field ref");
	}
}
