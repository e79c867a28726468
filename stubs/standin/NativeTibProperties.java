/*
 * Maps each properties call onto the Props contents behind a handle, so typed gets throw
 * FTLNotFoundException for a missing key and FTLInvalidTypeException for a value of another type,
 * and messages are copied in and out.
 */
package standin;

import com.tibco.ftl.FTLException;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeTibProperties.
 */
public final class NativeTibProperties {

	private NativeTibProperties() {
	}

	private static Props props(long props) {
		return Handles.get(props, Props.class, "properties");
	}

	public static long nativeCreateTibProperties(com.tibco.ftl.jni.NativeTibProperties self) {
		return Handles.add(new Props());
	}

	public static boolean nativeGetBoolean(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) throws FTLException {
		return props(props).get(key, Boolean.class);
	}

	public static void nativeSetBoolean(com.tibco.ftl.jni.NativeTibProperties self, String key, boolean value, long props) {
		props(props).set(key, value);
	}

	public static String nativeGetString(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) throws FTLException {
		return props(props).get(key, String.class);
	}

	public static void nativeSetString(com.tibco.ftl.jni.NativeTibProperties self, String key, String value, long props) {
		props(props).set(key, value);
	}

	public static int nativeGetInt(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) throws FTLException {
		return props(props).get(key, Integer.class);
	}

	public static void nativeSetInt(com.tibco.ftl.jni.NativeTibProperties self, String key, int value, long props) {
		props(props).set(key, value);
	}

	public static long nativeGetLong(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) throws FTLException {
		return props(props).get(key, Long.class);
	}

	public static void nativeSetLong(com.tibco.ftl.jni.NativeTibProperties self, String key, long value, long props) {
		props(props).set(key, value);
	}

	public static double nativeGetDouble(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) throws FTLException {
		return props(props).get(key, Double.class);
	}

	public static void nativeSetDouble(com.tibco.ftl.jni.NativeTibProperties self, String key, double value, long props) {
		props(props).set(key, value);
	}

	public static boolean nativeRemove(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) {
		return props(props).remove(key);
	}

	public static boolean nativeExists(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) {
		Props p = props(props);
		synchronized (p) {
			return p.values.containsKey(key);
		}
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeTibProperties self, long props) {
		Handles.remove(props, Props.class, "properties");
	}

	public static long nativeGetRealmProperties(long realm) {
		return Handles.add(Handles.get(realm, Client.class, "realm").props.copy());
	}

	/** A new copy of the stored message. */
	public static long nativeGetMessage(com.tibco.ftl.jni.NativeTibProperties self, String key, long props) throws FTLException {
		return Handles.add(props(props).get(key, Msg.class).copy());
	}

	/** Stores a copy of the message. */
	public static void nativeSetMessage(com.tibco.ftl.jni.NativeTibProperties self, String key, long nm, long props) {
		props(props).set(key, NativeMessage.msg(nm).copy());
	}
}
