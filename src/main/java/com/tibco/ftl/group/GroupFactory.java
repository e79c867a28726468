package com.tibco.ftl.group;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.FTLRuntimeException;
import com.tibco.ftl.Realm;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.group.jni.NativeGroup;

/**
 * Factory that creates Group instances.
 * 
 */
public class GroupFactory {

	/**
	 * Loads the native library.
	 */
	static {
		// Runs once at class initialization, so the native library is loaded before join can reach
		// any native method.
		try {
			System.loadLibrary("tibftlgroupjni");
		} catch (Exception | UnsatisfiedLinkError e) {
			System.err.println("Error loading FTL GROUP JNI Library.");
			e.printStackTrace();
			System.err.flush();
			// Rethrowing unchecked makes class initialization fail rather than leave the factory
			// without its library.
			throw new FTLRuntimeException(e);
		}
	}

	private GroupFactory() {
		// Static factory class.
	}
	
	/**
	 * Join the named group.
	 * 
	 * @param realm
	 * 		the realm in which to join
	 * @param groupName
	 * 		the name of the group
	 * @param properties
	 * 		group properties, or null
	 */
	public static Group join(Realm realm, String groupName, TibProperties properties) throws FTLException {
		// Properties may be null and are passed through unchanged.
		return NativeGroup.join(realm, groupName, properties);
	}

	/**
	 * Returns the version information string.
	 * 
	 * @return
	 * 		version information as a string
	 */
	public static String getVersionInformation()
	{
		return Version.TIB_VERSION_STRING_LONG;
	}
	
}
