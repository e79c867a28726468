package com.tibco.ftl;

/**
 * presents the log stream information.
 */
public interface LogStream {
	/**
	 * predefined endpoint name the log stream is sent from.
	 */
	static final String ENDPOINT_NAME = "_loggingEndpoint";
	
	/**
	 * realm id field name.
	 */
	static final String FIELD_REALM_UUID = "realm_uuid";
	/**
	 * client id field name.
	 */
	static final String FIELD_CLIENT_ID = "client_id";
	/**
	 * client label field name.
	 */	
	static final String FIELD_CLIENT_LABEL = "client_label";
	/**
	 * log stream timestamp field name.
	 */
	static final String FIELD_TIMESTAMP = "timestamp";
	/**
	 * Array of log message field name.
	 */
	static final String FIELD_LOGS = "logs";
	/**
	 * Application name field name.
	 */
	static final String FIELD_APPLICATION = "application";
	/**
	 * application instance field name.
	 */
	static final String FIELD_APP_INSTANCE = "app_instance";
	/**
	 * record type label field name.
	 */
	static final String	FIELD_RECORD_TYPE_LABEL = "record_type_label";

	/** 
	 * process id field name.
	 */
	static final String FIELD_PID = "pid";
	/**
	 * effective user field name.
	 */
	static final String FIELD_EFFECTIVE_USER = "effective_user";
	/**
	 * version field name.
	 */
	static final String FIELD_VERSION = "version";

	/**
	 * host field name.
	 */
	static final String FIELD_HOST = "host";
	/**
	 * host IP address field name.
	 */
	static final String FIELD_IP = "ip";
	/**
	 *   timestamp field name inside a log message, the time the log happened.
	 */
	static final String FIELD_LOGMSG_TIMESTAMP = "timestamp";
	/**
	 *   log level field name. 
	 */
	static final String FIELD_LOGMSG_LOG_LEVEL = "level";
	/**
	 *   component field name.
	 */	
	static final String FIELD_LOGMSG_COMPONENT = "component";
	/**
	 *   context field name.
	 */	
	static final String FIELD_LOGMSG_CONTEXT = "context";
	/**
	 *   log statement field name.
	 */	
	static final String FIELD_LOGMSG_STATEMENT = "statement";
	/**
	 *  exception field name.
	 */
	static final String FIELD_LOGMSG_EXCEPTION = "exception";
	/**
	 *  is_advisory field name, tells whether the log raised an advisory.
	 */
	static final String FIELD_LOGMSG_IS_ADVISORY = "is_advisory";
	
}
