package standin;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.Version;
import com.tibco.ftl.exceptions.FTLAlreadyExistsException;
import com.tibco.ftl.exceptions.FTLClientShutdownException;
import com.tibco.ftl.exceptions.FTLEndOfBufferException;
import com.tibco.ftl.exceptions.FTLFormatUnavailableException;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidConfigException;
import com.tibco.ftl.exceptions.FTLInvalidFormatException;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;
import com.tibco.ftl.exceptions.FTLInvalidValueException;
import com.tibco.ftl.exceptions.FTLLimitReachedException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.exceptions.FTLNotInitializedException;
import com.tibco.ftl.exceptions.FTLNotPermittedException;
import com.tibco.ftl.exceptions.FTLNotSupportedException;
import com.tibco.ftl.exceptions.FTLOSException;
import com.tibco.ftl.exceptions.FTLOutOfRangeException;
import com.tibco.ftl.exceptions.FTLRealmServerException;
import com.tibco.ftl.exceptions.FTLResourceUnavailableException;
import com.tibco.ftl.exceptions.FTLTimeoutException;
import com.tibco.ftl.exceptions.FTLVersionMismatchException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeFTL. A realm
 * configuration is a JSON object whose members name realms.
 */
public final class NativeFTL {

	private NativeFTL() {
	}

	/**
	 * Returns the Java API's own version constant rather than a version reported by a native
	 * library.
	 */
	public static String jniShortVersionString() {
		return Version.TIB_VERSION_STRING_SHORT;
	}

	public static long jniCompatVersion() {
		return Version.TIB_VERSION_JNI_COMPAT_NUM;
	}

	public static void initializeIds() {
	}

	/** Sets the project object's realmconfig handle. */
	private static void setConfig(com.tibco.ftl.jni.NativeFTL self, long config) throws ReflectiveOperationException {
		Field field = com.tibco.ftl.jni.NativeFTL.class.getDeclaredField("realmconfig");
		field.setAccessible(true);
		field.setLong(self, config);
	}

	public static void init(com.tibco.ftl.jni.NativeFTL self) throws ReflectiveOperationException {
		setConfig(self, Handles.add(new JSONObject()));
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeFTL self, long peer) throws ReflectiveOperationException {
		Handles.remove(peer, JSONObject.class, "realm configuration");
		setConfig(self, 0);
	}

	/**
	 * Unlike FTL, which contacts the realm server at this URL over the network, this stub opens no
	 * connection: the URL is only checked for an http or https scheme and a host, and then names
	 * an in-process Server.
	 */
	public static long createRealmFromRealmServer(com.tibco.ftl.jni.NativeFTL self, String url, String appName, TibProperties props) throws FTLException {
		URI uri;
		try {
			uri = url == null ? null : new URI(url);
		} catch (URISyntaxException e) {
			uri = null;
		}
		if (uri == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) || uri.getHost() == null) {
			throw new FTLInvalidArgumentException("Realm server URL must be http:// or https:// with a host: " + url);
		}
		return Client.connect(Server.named(url), url, appName, Props.of(props).copy());
	}

	/** Sets the level of the stand-in's one log, which every logging native acts on. */
	public static void setNativeLogLevel(com.tibco.ftl.jni.NativeFTL self, String logLevel) {
		Log.setLevel(logLevel);
	}

	public static void setNativeLogFiles(com.tibco.ftl.jni.NativeFTL self, String logFiles, long sizeTrigger, int maxBackupFiles, TibProperties props) {
		Log.setFiles(logFiles, sizeTrigger, maxBackupFiles);
	}

	public static void setNativeLogHandler(com.tibco.ftl.jni.NativeFTL self, Object handler, TibProperties props) throws NoSuchMethodException {
		Log.setHandler(handler);
	}

	public static void nativeLog(byte logLevel, String category, byte relativeLevel, String message) {
		Log.write(logLevel + relativeLevel, category + ": " + message);
	}

	public static void nativeSetLogLevel(byte logLevel, byte relativeLevel) {
		Log.setLevel(logLevel + relativeLevel);
	}

	public static void nativeSetLogLevels(String logLevel) {
		Log.setLevel(logLevel);
	}

	public static void nativeSetLogFiles(String logFiles, long sizeTrigger, int maxBackupFiles) {
		Log.setFiles(logFiles, sizeTrigger, maxBackupFiles);
	}

	public static boolean nativeIsLoggable(byte logLevel, byte relativeLevel) {
		return Log.isLoggable(logLevel + relativeLevel);
	}

	/** The current level relative to logLevel: what, added to logLevel, gives the current level. */
	public static byte nativeGetLogLevel(byte logLevel) {
		return (byte) (Log.level - logLevel);
	}

	/** Sets realmconfig to the parsed configuration; malformed JSON throws FTLInvalidConfigException. */
	public static void initFromJSON(com.tibco.ftl.jni.NativeFTL self, String json) throws FTLException, ReflectiveOperationException {
		JSONObject config;
		try {
			config = new JSONObject(json);
		} catch (JSONException e) {
			throw new FTLInvalidConfigException("Malformed realm configuration: " + e.getMessage());
		}
		setConfig(self, Handles.add(config));
	}

	public static void initFromFile(com.tibco.ftl.jni.NativeFTL self, String path) throws FTLException, ReflectiveOperationException {
		String json;
		try {
			json = Files.readString(Path.of(path));
		} catch (NoSuchFileException e) {
			throw new FTLNotFoundException("Realm configuration file not found: " + path);
		} catch (IOException e) {
			throw new FTLOSException("Cannot read realm configuration file " + path, e);
		}
		initFromJSON(self, json);
	}

	/** A realm of the server named by the configuration's realm name, or 0 when it names no such realm. */
	public static long lookupRealm(com.tibco.ftl.jni.NativeFTL self, String realmName, String key, long peer) {
		if (!Handles.get(peer, JSONObject.class, "realm configuration").has(realmName)) {
			return 0;
		}
		String name = "realm:" + realmName;
		return Client.connect(Server.named(name), name, null, new Props());
	}

	/**
	 * Unlike createRealmFromRealmServer, this accepts any non-null string, and like it, it reaches
	 * no real server: the URL only names an in-process Server.
	 */
	public static long nativeCreateRealmFromUrl(com.tibco.ftl.jni.NativeFTL self, String url) {
		if (url == null) {
			throw new FTLInvalidArgumentException("No realm URL given.");
		}
		return Client.connect(Server.named(url), url, null, new Props());
	}

	/** The exception class of each status code from 1 on (the README lists them). */
	@SuppressWarnings("deprecation")
	private static final List<Class<? extends Exception>> STATUS = Arrays.asList(
			FTLAlreadyExistsException.class, FTLClientShutdownException.class, FTLEndOfBufferException.class,
			FTLFormatUnavailableException.class, FTLIllegalStateException.class, FTLInvalidArgumentException.class,
			FTLInvalidConfigException.class, FTLInvalidFormatException.class, FTLInvalidTypeException.class,
			FTLInvalidValueException.class, FTLLimitReachedException.class, FTLNotFoundException.class,
			FTLNotInitializedException.class, FTLNotPermittedException.class, FTLNotSupportedException.class,
			FTLOSException.class, FTLOutOfRangeException.class, FTLRealmServerException.class,
			FTLResourceUnavailableException.class, FTLTimeoutException.class, FTLVersionMismatchException.class);

	/** 0 returns; a code of the table throws its exception; another throws FTLException naming it. */
	public static void generateNativeException(com.tibco.ftl.jni.NativeFTL self, long code) throws FTLException, ReflectiveOperationException {
		if (code == 0) {
			return;
		}
		if (code < 1 || code > STATUS.size()) {
			throw new FTLException("Unknown status code " + code);
		}
		Exception e = STATUS.get((int) code - 1).getConstructor(String.class).newInstance("Status code " + code);
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		throw (FTLException) e;
	}
}
