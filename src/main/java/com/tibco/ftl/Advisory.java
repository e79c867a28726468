package com.tibco.ftl;

/**
 * presents the advisory information.
 */
public interface Advisory {

	/**
	 * predefined endpoint name the advisory is sent from, and a client subscribe to it to get the
	 * advisories.
	 */
	static final String ENDPOINT_NAME = "_advisoryEndpoint";
	/**
	 * all advisories have a field identifies they are advisory message, it's advisory field name.
	 */
	static final String FIELD_ADVISORY = "_advisory";
	/**
	 * advisory severity field name.
	 * @see #SEVERITY_WARN
	 * @see #SEVERITY_INFO
	 * @see #SEVERITY_DEBUG
	 */
	static final String FIELD_SEVERITY = "severity";
	/**
	 * WARN level advisory severity
	 */
	static final String SEVERITY_WARN = "WARN";
	/**
	 * INFO level advisory severity
	 */
	static final String SEVERITY_INFO = "INFO";
	/**
	 * DEBUG level advisory severity.
	 */
	static final String SEVERITY_DEBUG = "DEBUG";
	/**
	 * advisory module field name, indicates which module advisory is from.
	 * @see #MODULE_BASE
	 */
	static final String FIELD_MODULE = "module";
	/**
	 * BASE advisory module.
	 */
	static final String MODULE_BASE = "BASE";
	/**
	 * advisory name field name.
	 */
	static final String FIELD_NAME = "name";
	/**
	 * dataloss type advisory.
	 */
	static final String NAME_DATALOSS = "DATALOSS";
	/**
	 * advisory for the subscriber's forced closing.
	 */
	static final String NAME_SUBSCRIBER_FORCE_CLOSE = "SUBSCRIBER_FORCE_CLOSE";
	/**
	 * advisory for an unavailable resource.
	 */
	static final String NAME_RESOURCE_UNAVAILABLE  = "RESOURCE_UNAVAILABLE";
	/**
	 * advisory for a resource that is available.
	 */	
	static final String NAME_RESOURCE_AVAILABLE  = "RESOURCE_AVAILABLE";
	/**
	 * advisory for a retransmission
	 */
	static final String NAME_RETRANSMISSION  = "RETRANSMISSION";
	/**
	 * advisory indicating a lost lock.
	 */
	static final String NAME_LOCK_LOST = "LOCK_LOST";

	/**
	 * advisory reason field name.
	 */
	static final String FIELD_REASON = "reason";
	/**
	 * advisory reason for when a queue limit is exceeded.
	 */
	static final String REASON_QUEUE_LIMIT_EXCEEDED = "QUEUE_LIMIT_EXCEEDED";
	/**
	 * advisory reason for transport data loss.
	 */
	static final String REASON_TPORT_DATALOSS = "TPORT_DATALOSS";
	/**
	 * advisory reason for messages discarded by the sender.
	 */
	static final String REASON_SENDER_DISCARD = "SENDER_DISCARD";
	/**
	 * advisory reason for data loss on reconnect.
	 */
	static final String REASON_RECONNECT_LOSS = "RECONNECT_LOSS";
	/**
	 * advisory reason for data loss on failover.
	 */
	static final String REASON_FAILOVER_LOSS = "FAILOVER_LOSS";
	/**
	 * advisory reason for upstream data loss.
	 */
	static final String REASON_UPSTREAM_LOSS = "UPSTREAM_LOSS";
	/**
	 * advisory reason for an incomplete message.
	 */
	static final String REASON_INCOMPLETE_MESSAGE = "INCOMPLETE_MESSAGE";
	/**
	 * advisory reason that indicates there is already a durable subscriber with the same name.
	 */
	static final String REASON_DURABLE_SUBSCRIBER_COLLISION = "DURABLE_SUBSCRIBER_COLLISION";
	/**
	 * advisory reason that indicates persistence store became unavailable.
	 */
	static final String REASON_PERSISTENCE_STORE_UNAVAILABLE = "PERSISTENCE_STORE_UNAVAILABLE";
	/**
	 * advisory reason that indicates persistence store became available.
	 */
	static final String REASON_PERSISTENCE_STORE_AVAILABLE = "PERSISTENCE_STORE_AVAILABLE";
	/**
	 * advisory reason that indicates persistence store became available after cluster data loss.
	 */	
	static final String REASON_PERSISTENCE_STORE_AVAILABLE_AFTER_CLUSTER_DATALOSS = "PERSISTENCE_STORE_AVAILABLE_AFTER_CLUSTER_DATALOSS";
	/**
	 * advisory reason that presents there is a retransmission request.
	 */ 
	static final String REASON_RETRANSMISSION_REQUEST    = "RETRANSMISSION_REQUEST";
	/**
	 * advisory reason that presents retransmissions have been sent
	 */ 	
	static final String REASON_RETRANSMISSION_SENT 	    = "RETRANSMISSION_SENT";
	/**
	 * advisory reason that presents a retransmission request was suppressed.
	 */
	static final String REASON_RETRANSMISSION_REQUEST_SUPPRESSED  = "RETRANSMISSION_REQUEST_SUPPRESSED";
	/**
	 * advisory reason for dataloss due to store discard.
	 */
	static final String REASON_STORE_DISCARD_DATALOSS = "STORE_DISCARD_DATALOSS";
	/**
	 * lost lock reason: the lock was stolen. 
	 */
	static final String REASON_LOCK_STOLEN = "LOCK_STOLEN";
	/**
	 * lost lock reason: the lock was lost on disconnect.
	 */
	static final String REASON_LOCK_LOST_ON_DISCONNECT = "LOCK_LOST_ON_DISCONNECT";

	/**
	 * advisory timestamp field name.
	 */
	static final String FIELD_TIMESTAMP = "timestamp";
	/**
	 * advisory aggregation count field name. When the advisory includes this field, it tells how many times
	 * the same advisory happened.
	 */ 
	static final String FIELD_AGGREGATION_COUNT = "aggregation_count";
	/**
	 * advisory aggregation time field name, used to indicate time span used for aggregation.
	 */ 
	static final String FIELD_AGGREGATION_TIME = "aggregation_time";
	/**
	 * advisory queue name field name.
	 */
	static final String FIELD_QUEUE_NAME = "queue_name";
	/**
	 * advisory endpoints field name
	 */
	static final String FIELD_ENDPOINTS = "endpoints";
	/**
	 * advisory subscriber name field name.
	 */
	static final String FIELD_SUBSCRIBER_NAME = "subscriber_name";
	/**
	 * advisory lock name field name.
	 */
	static final String FIELD_LOCK_NAME = "lock_name";
	
}
