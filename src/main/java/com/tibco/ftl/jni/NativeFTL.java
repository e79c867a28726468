/*
 * Entry point to the native library: builds configuration handles from a file, a JSON string or
 * defaults, looks up or connects to realms, and sets global logging through native calls. One
 * shared instance is built lazily in NativeFTLHolder, whose static initializer sets up native IDs
 * and refuses to continue unless the library's version and compatibility number fit this Java
 * code; the static INSTANCE field forces those checks when NativeFTL itself is initialized.
 * createRealmFromString instead builds a separate instance per call and attaches it to the realm
 * it returns.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTL;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.LogHandler;
import com.tibco.ftl.Realm;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.Version;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.io.File;
import java.text.Normalizer;

public class NativeFTL extends FTL {

	/**
	 * Native configuration handle passed to lookupRealm and reallyDestroy; isValid treats zero as
	 * invalid.
	 */
	protected long realmconfig;

	/**
	 * Calling getInstance here initializes NativeFTLHolder, so the version checks run as soon as
	 * NativeFTL is initialized; a RuntimeException there surfaces as an
	 * ExceptionInInitializerError rather than a null instance.
	 */
	private static final NativeFTL INSTANCE = getInstance();

	static {
		if (INSTANCE == null) {
			throw new RuntimeException("Could not create NativeFTL instance.");
		}
	}

	private static native String jniShortVersionString();
	private static native String tibShortVersionString();
	private static native long jniCompatVersion();
	private static native void initializeIds();
	private native void reallyDestroy(long peer);
	private native void initFromFile(String path) throws FTLException;
	private native void initFromJSON(String json) throws FTLException;
	private native void init() throws FTLException;
	private native long lookupRealm(String realmName, String key, long peer) throws FTLException;
	private native long nativeCreateRealmFromUrl(String url) throws FTLException;
	private native long createRealmFromRealmServer(String url, String realmName, TibProperties props) throws FTLException;
	private native void setNativeLogLevel(String logLevel) throws FTLException;
	private native void setNativeLogFiles( String logFiles, long sizeTrigger, int maxBackupFiles, TibProperties props) throws FTLException;
	private native void setNativeLogHandler(LogHandlerWrapper handler, TibProperties props) throws FTLException;
	public static native void nativeLog(byte logLevel, String category, byte relativeLevel, String message);
	public static native void nativeSetLogLevel(byte logLevel, byte relativeLevel);
	public static native void nativeSetLogLevels(String logLevel);
	public static native void nativeSetLogFiles( String logFiles, long sizeTrigger, int maxBackupFiles);
	public static native boolean nativeIsLoggable(byte loglevel, byte relativeLevel);
	public static native byte nativeGetLogLevel(byte logLevel);
	private native void generateNativeException(long code) throws FTLException;
	
	/**
	 * Gives static callers the native call that raises the FTLException for a given code.
	 */
	public static void generateException(long code) throws FTLException {
		helper.generateNativeException(code);
	}
	
	private static class NativeFTLHolder {
		private static final NativeFTL INSTANCE;
		static {
			NativeFTL.initializeIds();
			
			// Keeps the text before the first space and splits it on dots, so "6.1.0 extra" gives
			// "6", "1", "0"; missing parts stay 0 and a non-numeric part throws
			// NumberFormatException.
			String[] versionSplit = NativeFTL.jniShortVersionString().split("[ ]")[0].split("[.]");
			
			int majorVersion = 0, minorVersion = 0, hotfixVersion = 0;
			if(versionSplit.length >= 1) {
				majorVersion = Integer.parseInt(versionSplit[0]);
				if(versionSplit.length >= 2) {
					minorVersion = Integer.parseInt(versionSplit[1]);
					if(versionSplit.length >= 3) {
						hotfixVersion = Integer.parseInt(versionSplit[2]);
					}
				}
			}
			
			
			// Accepts any version at or above 5.3: 5.2.9 fails, while 5.3.0 and 6.0.0 pass.
			if (!(majorVersion > 5 || (majorVersion == 5 && minorVersion > 3 ) || (majorVersion == 5 && minorVersion == 3 && hotfixVersion >= 0))) {
		            throw new RuntimeException(
		            		"Version mismatch between jni library and Java: " 
		            		+ "\"" + NativeFTL.jniShortVersionString() + "\"" 
		            		+ " != "
		            		+ "\"" + Version.TIB_VERSION_STRING_COMPARE + "\"");
		    }
			// Unlike the version check, the compatibility number must match exactly.
			long compatVersion = NativeFTL.jniCompatVersion();
			if(compatVersion != Version.TIB_VERSION_JNI_COMPAT_NUM) {
				throw new RuntimeException(
						"Version mismatch between jni library and Java: " 
						+ "\"" + compatVersion + "\"" 
						+ " != "
						+ "\"" + Version.TIB_VERSION_JNI_COMPAT_NUM + "\"");
			}
			// A checked FTLException cannot leave a static initializer, so it is wrapped in a
			// RuntimeException.
			try {
				INSTANCE = new NativeFTL();
			} catch (FTLException e) {
				throw new RuntimeException(e);
			}
	    }
	}
	
	public static NativeFTL getInstance() {
		return NativeFTLHolder.INSTANCE;	
	}
	
	public static Realm createSingleTransportRealm(String url) throws FTLException {
		return helper.createRealmFromUrl(url);
	}

	public static Realm createRealmFromString(String realmJsonConfig, String realmName, String key) throws FTLException {

        if (realmJsonConfig == null) {
            throw new FTLInvalidArgumentException("Passed Null as a configuration to createFTL.");
        }		
        
        // NFC normalization makes canonically equivalent Unicode spellings in the JSON identical
        // before native parsing.
        String normalizedJson = Normalizer.normalize(realmJsonConfig, Normalizer.Form.NFC);
        // Each call creates its own NativeFTL, which setFTL then attaches to the returned realm.
        NativeFTL ftl = new NativeFTL(normalizedJson);
        
        NativeRealm ret;
        try {
            ret = (NativeRealm) ftl.getRealm(realmName, key);
        } catch (FTLException e) {
            // A failed lookup frees the NativeFTL made for it, as no realm will close it.
            ftl.destroy();
            throw e;
        }
        if(ret != null) {
            ret.setFTL(ftl);
        }
        return ret;
	}
	
	
	public NativeFTL(File file) throws FTLException {
		if(file == null) 
			throw new FTLInvalidArgumentException("File cannot be null.");
		// A relative file is resolved against the JVM working directory before the native call.
		initFromFile(file.getAbsolutePath());
	}
	
	
	public NativeFTL(String json) throws FTLException {
		initFromJSON(json);
	}
	
	
	public NativeFTL() throws FTLException {
		init();
	}
	
	
	public Realm getRealm(String realmName, String key) throws FTLException {
		
		// A zero handle is reported as an FTLException with no message, so no NativeRealm is ever
		// built around 0.
		long lookedUpRealmconfig = lookupRealm(realmName, key, realmconfig);        
        
		if(lookedUpRealmconfig == 0) {
            throw new FTLException();
        }
		
		return new NativeRealm(lookedUpRealmconfig);
	}
	
	public Realm createRealmFromUrl(String url) throws FTLException {
		long realm = nativeCreateRealmFromUrl(url);
		
		return new NativeRealm(realm);
	}
	
	public Realm connectToRealm(String url, String realmName, TibProperties props) throws FTLException {
		
		NativeRealm ret = null;
		
		long realm = createRealmFromRealmServer(url, realmName, props);
		
		// Unlike getRealm, a zero handle here yields null instead of an exception.
		if(realm != 0) {
			ret = new NativeRealm(realm);
		}
		
		return ret;
	}
	
	public void setGlobalLogLevel( String logLevel) throws FTLException {
		setNativeLogLevel(logLevel);
	}

	public void setGlobalLogFiles( String logFiles, long sizeTrigger, int maxBackupFiles, TibProperties props) throws FTLException {
		setNativeLogFiles( logFiles, sizeTrigger, maxBackupFiles, props);
	}
	
	public void setGlobalLogHandler(LogHandler handler, TibProperties props) throws FTLException {
		if(handler == null)
			throw new FTLInvalidArgumentException("Log handler cannot be null.");
		// Wrapping lets the native side report each log entry as raw seconds, nanoseconds and
		// text, which LogHandlerWrapper turns into a TibDateTime.
		setNativeLogHandler(new LogHandlerWrapper(handler), props);
	}

	public void destroy() {
		 reallyDestroy(realmconfig);
	}

	public boolean isValid() {
	    return (realmconfig != 0);
	}

	public long getPeer() {
	    return realmconfig;
	}
}
