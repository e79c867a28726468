package com.tibco.ftl;

import com.tibco.ftl.jni.NativeFTL;
import com.tibco.ftl.jni.NativeTibProperties;

/**
 * This class is only used to create a new Realm connection object through public
 * static methods. This class also provides static log methods to set logging,
 * such as logging level, log file names, and for retrieving FTL version information.
 */
public class FTL
{
	/**
	 * Runs once, on first use of FTL. Every static method except createProperties and
	 * getVersionInformation calls through helper, so nothing works unless this block succeeds.
	 */
	static
	{
		String osDataModel = System.getProperty("sun.arch.data.model");

		// A 32-bit JVM is only reported here, and loading still goes ahead. If the property is
		// missing, the value is null and the warning is skipped.
		if ((osDataModel != null) && ("32".equals(osDataModel)))
		{
			System.err.println("FTL can only run in 64 a bit JVM.");
		}

		try
		{
			// The library is loaded before the helper instance is requested, so the helper is
			// never obtained before the native library is in place.
			System.loadLibrary("tibftljni");
			helper = NativeFTL.getInstance();
		}
		catch (Exception | UnsatisfiedLinkError e)
		{
			System.err.println("Error loading FTL JNI Library.");
			e.printStackTrace();
			// Flushed so the report and stack trace reach stderr before class initialization
			// fails.
			System.err.flush();
			// Throwing from the static block makes class initialization fail, so later uses of FTL
			// in this JVM fail as well instead of trying the load again.
			throw new FTLRuntimeException(e);
		}
	}

	/**
	 * The native helper all FTL calls go through.
	 */
	protected static NativeFTL helper;

	/**
	 * disables all log output.
	 */
	public final static String TIB_LOG_LEVEL_OFF = "off";

	/**
	 * logs unrecoverable error condition.
	 */
	public final static String TIB_LOG_LEVEL_SEVERE = "severe";

	/**
	 * logs severe error condition, and any unexpected condition.
	 */
	public final static String TIB_LOG_LEVEL_WARN = "warn";

	/**
	 * logs all informational messages, and above.
	 */
	public final static String TIB_LOG_LEVEL_INFO = "info";

	/**
	 * logs additional detail to informational log messages, and above.
	 */
	public final static String TIB_LOG_LEVEL_VERBOSE = "verbose";

	/**
	 * logs highly detailed message for debugging purposes.
	 */
	public final static String TIB_LOG_LEVEL_DEBUG = "debug";

	/**
	 * Return a {@code TibProperties} object, which can be used to store
	 * property name and value pairs for various FTL API calls.
	 */
	public static TibProperties createProperties() throws FTLException
	{
		// Makes no native call of its own, but calling it still triggers the library load in the
		// static block.
		return new NativeTibProperties();
	}

	/**
	 * Establish a connection to a Realm server.
	 * <p>
	 * Note: To terminate an FTL connection, see: {@link com.tibco.ftl.Realm#close()}.
	 *
	 * @param realmURL
	 *            the realm server URL.
	 * 
	 * @param clientId
	 *            client identifier.
	 *  
	 * @param properties
	 *            properties object to pass in optional parameters.
	 *            
	 * @return a {@code Realm} object for the connection.
	 * 
	 * @see com.tibco.ftl.Realm
	 */
	public static Realm connectToRealmServer(String realmURL, String clientId, TibProperties properties)
			throws FTLException
	{
		return helper.connectToRealm(realmURL, clientId, properties);
	}

	/**
	 * Set the global FTL log level.
	 * Valid values are:
	 *  <ul>
	 *   <li> "off": disables all log output
	 *   <li> "severe": logs unrecoverable error condition
	 *   <li> "warn": logs severe error condition, and any unexpected condition
	 *   <li> "info": logs all informational messages, and above
	 *   <li> "verbose": logs additional detail to informational log messages, and above
	 *   <li> "debug": logs highly detailed message for debugging purposes
	 *  </ul> 
	 * 
	 * @param level
	 *            specify the new logging level
	 */
	public static void setLogLevel(String level) throws FTLException
	{
		helper.setGlobalLogLevel(level);
	}

	/**
	 * Set up one or more log files to receive log messages (global to FTL).
	 *
	 * @param baseFileName
	 *          the file name or path where file(s) should be created
	 * @param maxFileSize
	 *          the maximum log file size in bytes
	 * @param maxBackupFiles
	 *          the maximum number of backup file to retain
	 * @param props
	 *          the tuning parameters
	 *
	 */
	public static void setLogFiles(String baseFileName, long maxFileSize, int maxBackupFiles, TibProperties props) throws FTLException
	{
		helper.setGlobalLogFiles(baseFileName, maxFileSize, maxBackupFiles, props);
	}

	/**
	 * Set a log handler to receive FTL log messages (global to FTL).
	 *
	 * @param handler
	 *           log handler callback
	 * @param properties
	 *         properties object to pass in optional parameters.
	 *
	 */
	public static void setLogHandler(LogHandler handler, TibProperties properties) throws FTLException
	{
		helper.setGlobalLogHandler(handler, properties);
	}

	/**
	 * Get the version information of FTL
	 */
	public static String getVersionInformation()
	{
		// This is the constant text of Version and is not read from the loaded library.
		return Version.TIB_VERSION_STRING_LONG;
	}

	/**
	 * Protected constructor for utility class - no instances needed
	 **/
	protected FTL()
	{
	}
}
