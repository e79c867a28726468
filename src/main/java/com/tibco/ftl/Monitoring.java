/*
 * Declares the shared vocabulary of monitoring messages as plain constants. There are numeric
 * codes for metric kinds, metric semantics, client status, message kinds, event kinds and context
 * kinds, plus the string names of the fields such a message carries. Nothing here runs: producers
 * and readers of monitoring data compare against these values, so changing a number or a field
 * string changes what every party matches. The numeric codes are all long and sit in ranges by
 * area, and the field names are grouped into message-level, application and host info, metric and
 * event keys.
 */
package com.tibco.ftl;

/**
 * Every constant declared in an interface is implicitly public, static and final, so each code
 * here is a compile-time constant that callers can use in switch labels, and implementers can
 * refer to it without qualification.
 */
public interface Monitoring
{
    /**
     * Metric kinds are told apart by range. Codes below 100 are the older counters, the 1000s are
     * persistence, the 3000s are group service, the 4000s are resource stats, the 5000s are server
     * stats and 6000 stands alone. The 90001 block holds the newer metric entries. A metric is
     * identified by this one long, so every value must stay distinct from every other in the
     * interface.
     */
    public interface MetricType
    {
        ///////////////////////////////////////
        // legacy types (metrics)

        long UNKNOWN                                 =  0;
        /**
         * Within the older block, related codes share a decade: sent and received are 1 and 2,
         * bytes are 11 and 12, the loss codes are 31 and 32, and the queue codes are 41 and 42.
         * Numbers in between, such as 3 to 10, are unassigned.
         */
        long MESSAGES_SENT                           =  1;
        long MESSAGES_RECEIVED                       =  2;
        long BYTES_SENT                              = 11;
        long BYTES_RECEIVED                          = 12;
        long DATA_LOST                               = 31;
        long FORMAT_UNAVAILABLE                      = 32;
        long QUEUE_BACKLOG                           = 41;
        long QUEUE_DISCARDS                          = 42;
        long DYNAMIC_FORMATS                         = 51;
        /**
         * Packet codes run 61 to 67 without a gap, and process figures follow from 70 to 75.
         */
        long PACKETS_SENT                            = 61;
        long PACKETS_RECEIVED                        = 62;
        long PACKETS_RETRANSMITTED                   = 63;
        long PACKETS_MISSED                          = 64;
        long PACKETS_LOST_OUTBOUND                   = 65;
        long PACKETS_LOST_INBOUND                    = 66;
        long STORE_MISMATCH_MESSAGES                 = 67;
        long PROCESS_RSS_KB                          = 70;
        long PROCESS_PEAK_RSS_KB                     = 71;
        long PROCESS_VM_KB                           = 72;
        long USER_CPU_TIME                           = 73;
        long SYSTEM_CPU_TIME                         = 74;
        long TOTAL_CPU_TIME                          = 75;

        // Persistence

        long MESSAGE_COUNT                           = 1000;
        long MESSAGE_SIZE                            = 1001;
        long RECORDS_SYNCED                          = 1002;
        long RECORDS_AVAIL_FOR_SYNC                  = 1003;
        long RECORDS_CAUGHT_UP                       = 1004;
        long RECORDS_TO_CATCH_UP                     = 1005;
        long DURABLE_COUNT                           = 2000;

        // Group service

        long QUORUM_STATE                            = 3000;
        long QUORUM_NUMBER                           = 3001;
        long HISTORY_QUORUM_NUMBER                   = 3002;
        long HISTORY_UPDATE_VERSION                  = 3003;
        long HISTORY_TIMESTAMP                       = 3004;
        long PENDING_UPDATES                         = 3005;
        long COMMITTED_UPDATES                       = 3006;
        long COMMIT_LATENCY                          = 3007;
        long HISTORY_UPDATE_VERSION_NON_REPLICATED   = 3008;
        long DISK_STATE                              = 3009;
        long CONSISTENT_QUORUM_NUMBER                = 3010;
        long CONSISTENT_VERSION                      = 3011;
        long CONSISTENT_TIMESTAMP                    = 3012;

        ///////////////////////////////////////
        // resource stats (Advisories)

        long CONNECTION_COUNT                        = 4000;
        long SUBSCRIPTION_COUNT                      = 4001;
        long INBOUND_EFTL_MESSAGE_COUNT              = 4002;
        long OUTBOUND_EFTL_MESSAGE_COUNT             = 4003;
        long INBOUND_CLUSTER_MESSAGE_COUNT           = 4004;
        long OUTBOUND_CLUSTER_MESSAGE_COUNT          = 4005;
        long INBOUND_FTL_MESSAGE_COUNT               = 4006;
        long OUTBOUND_FTL_MESSAGE_COUNT              = 4007;
        long PROTOCOL_MESSAGE_COUNT                  = 4008;
        long FILTERED_MESSAGE_COUNT                  = 4009;
        long DISCARDED_MESSAGE_COUNT                 = 4010;
        long DATALOSS_MESSAGE_COUNT                  = 4011;
        long PENDING_CONNECTION_COUNT                = 4012;
        long SUSPENDED_CONNECTION_COUNT              = 4013;
        long CHANNEL_ENABLED                         = 4014;
        long MAX_CONNECTION_COUNT                    = 4015;

        ///////////////////////////////////////
        // server stats (Advisories)

        long CLIENT_COUNT                            = 5000;
        long SATELLITE_COUNT                         = 5001;
        long CLIENT_RUNNING_COUNT                    = 5002;
        long CLIENT_NEEDS_RESTART_COUNT              = 5003;
        long CLIENT_TIMED_OUT_COUNT                  = 5004;
        long CLIENT_EXCEPTION_COUNT                  = 5005;
        long CLIENT_OUT_OF_SYNC_COUNT                = 5006;
        long CLIENT_OFF_LINE_COUNT                   = 5007;
        long CLIENT_DESTROYED_COUNT                  = 5008;
        long CLIENT_CONNECT_COUNT                    = 5009;
        long CLIENT_RECONNECT_COUNT                  = 5010;
        long SEND_TO_INBOX_FAILURES                  = 5011;

        /**
         * From here on, each component kind gets a run of status counts in the same order as the
         * ClientStatus codes: running, needs restart, timed out, exception, out of sync, off line,
         * destroyed. Satellites have seven codes, 5012 to 5018, because their total is 5001.
         */
        long SATELLITE_RUNNING_COUNT                 = 5012;
        long SATELLITE_NEEDS_RESTART_COUNT           = 5013;
        long SATELLITE_TIMED_OUT_COUNT               = 5014;
        long SATELLITE_EXCEPTION_COUNT               = 5015;
        long SATELLITE_OUT_OF_SYNC_COUNT             = 5016;
        long SATELLITE_OFF_LINE_COUNT                = 5017;
        long SATELLITE_DESTROYED_COUNT               = 5018;

        /**
         * Group servers take an eight-code block: the total first, then the seven status counts. A
         * code is found as base plus offset; for example, the off-line count is 5019 + 6 = 5025.
         */
        long GROUP_SERVER_COUNT                      = 5019;
        long GROUP_SERVER_RUNNING_COUNT              = 5020;
        long GROUP_SERVER_NEEDS_RESTART_COUNT        = 5021;
        long GROUP_SERVER_TIMED_OUT_COUNT            = 5022;
        long GROUP_SERVER_EXCEPTION_COUNT            = 5023;
        long GROUP_SERVER_OUT_OF_SYNC_COUNT          = 5024;
        long GROUP_SERVER_OFF_LINE_COUNT             = 5025;
        long GROUP_SERVER_DESTROYED_COUNT            = 5026;

        /**
         * Each following block starts eight above the previous one: group clients at 5027, bridges
         * at 5035, persistence servers at 5043, eFTL clusters at 5051, FTL servers at 5059 and
         * other services at 5067.
         */
        long GROUP_CLIENT_COUNT                      = 5027;
        long GROUP_CLIENT_RUNNING_COUNT              = 5028;
        long GROUP_CLIENT_NEEDS_RESTART_COUNT        = 5029;
        long GROUP_CLIENT_TIMED_OUT_COUNT            = 5030;
        long GROUP_CLIENT_EXCEPTION_COUNT            = 5031;
        long GROUP_CLIENT_OUT_OF_SYNC_COUNT          = 5032;
        long GROUP_CLIENT_OFF_LINE_COUNT             = 5033;
        long GROUP_CLIENT_DESTROYED_COUNT            = 5034;

        /**
         * The bridge block follows the same eight-code layout; its destroyed count, 5042, is base
         * 5035 plus offset 7.
         */
        long BRIDGE_COUNT                            = 5035;
        long BRIDGE_RUNNING_COUNT                    = 5036;
        long BRIDGE_NEEDS_RESTART_COUNT              = 5037;
        long BRIDGE_TIMED_OUT_COUNT                  = 5038;
        long BRIDGE_EXCEPTION_COUNT                  = 5039;
        long BRIDGE_OUT_OF_SYNC_COUNT                = 5040;
        long BRIDGE_OFF_LINE_COUNT                   = 5041;
        long BRIDGE_DESTROYED_COUNT                  = 5042;

        long PERSISTENCE_SERVER_COUNT                = 5043;
        long PERSISTENCE_SERVER_RUNNING_COUNT        = 5044;
        long PERSISTENCE_SERVER_NEEDS_RESTART_COUNT  = 5045;
        long PERSISTENCE_SERVER_TIMED_OUT_COUNT      = 5046;
        long PERSISTENCE_SERVER_EXCEPTION_COUNT      = 5047;
        long PERSISTENCE_SERVER_OUT_OF_SYNC_COUNT    = 5048;
        long PERSISTENCE_SERVER_OFF_LINE_COUNT       = 5049;
        long PERSISTENCE_SERVER_DESTROYED_COUNT      = 5050;

        long EFTL_CLUSTER_COUNT                      = 5051;
        long EFTL_CLUSTER_RUNNING_COUNT              = 5052;
        long EFTL_CLUSTER_NEEDS_RESTART_COUNT        = 5053;
        long EFTL_CLUSTER_TIMED_OUT_COUNT            = 5054;
        long EFTL_CLUSTER_EXCEPTION_COUNT            = 5055;
        long EFTL_CLUSTER_OUT_OF_SYNC_COUNT          = 5056;
        long EFTL_CLUSTER_OFF_LINE_COUNT             = 5057;
        long EFTL_CLUSTER_DESTROYED_COUNT            = 5058;

        long FTL_SERVER_COUNT                        = 5059;
        long FTL_SERVER_RUNNING_COUNT                = 5060;
        long FTL_SERVER_NEEDS_RESTART_COUNT          = 5061;
        long FTL_SERVER_TIMED_OUT_COUNT              = 5062;
        long FTL_SERVER_EXCEPTION_COUNT              = 5063;
        long FTL_SERVER_OUT_OF_SYNC_COUNT            = 5064;
        long FTL_SERVER_OFF_LINE_COUNT               = 5065;
        long FTL_SERVER_DESTROYED_COUNT              = 5066;

        /**
         * The other-service block ends at 5074, the highest code in the 5000 range.
         */
        long OTHER_SERVICE_COUNT                     = 5067;
        long OTHER_SERVICE_RUNNING_COUNT             = 5068;
        long OTHER_SERVICE_NEEDS_RESTART_COUNT       = 5069;
        long OTHER_SERVICE_TIMED_OUT_COUNT           = 5070;
        long OTHER_SERVICE_EXCEPTION_COUNT           = 5071;
        long OTHER_SERVICE_OUT_OF_SYNC_COUNT         = 5072;
        long OTHER_SERVICE_OFF_LINE_COUNT            = 5073;
        long OTHER_SERVICE_DESTROYED_COUNT           = 5074;

        /**
         * BRIDGE_ACTIVE is the only code in the 6000 range.
         */
        long BRIDGE_ACTIVE                           = 6000;

        ///////////////////////////////////////
        // new types (metric entries)

        long CONNECTION_INFO                         = 90001;    // Overall Connection Stats
        long CONNECTION_RCVR_SIDE_MATCHES            = 90002;    // Num matching msgs received at network level
        long CONNECTION_RCVR_SIDE_DISCARDS           = 90003;    // Num msgs dropped before getting to the client
        long CONNECTION_REC_NULL_MATCHES             = 90004;    // submetric of RCVr_side
        long CONNECTION_SENT_BYTES                   = 90005;    // Number of bytes sent (payload)
        long CONNECTION_REC_BYTES                    = 90006;    // number of matching bytes received
        long CONNECTION_SENT_MSGS_MATCHING           = 90007;
        long CONNECTION_SENT_MSGS_OPAQUE             = 90008;    // encrypted msgs sent
        long CONNECTION_REC_MATCHING                 = 90009;
        long CONNECTION_SENT_MATCHING                = 90010;    // msgs sent - matching

        long ENDPOINT_INFO                           = 90011;    // Overall Endpoint Stats - most should be rolled up stats
        long ENDPOINT_DELIVERED_MSGS                 = 90012;    // Num msgs delivered to the subscriber
        long ENDPOINT_PUBLISHED_MSGS                 = 90013;    // Number of messages published
        long ENDPOINT_SENT_NONMATCHING_MSGS          = 90014;    // Num msgs sent that didn't match
        long SUB_DELIVERED_MSGS                      = 90015;    // Num msgs delivered to the subscriber
        long PUB_PUBLISHED_MSGS                      = 90016;    // Number of messages published
        long PUB_NONMATCHING_MSGS                    = 90017;    // Num msgs sent that didn't match
        /**
         * Connection packet codes 90018 to 90023 pair one to one with the older PACKETS_* codes 61
         * to 66 in the same order; for example, retransmitted is 63 in the old block and 90020
         * here.
         */
        long CONNECTION_PACKETS_SENT                 = 90018;    // Num pkts sent
        long CONNECTION_PACKETS_RECEIVED             = 90019;    // Num pkts received
        long CONNECTION_PACKETS_RETRANSMITTED        = 90020;    // Num pkts retrans'd
        long CONNECTION_PACKETS_MISSED               = 90021;    // Num missed detected and requested
        long CONNECTION_PACKETS_LOST_OUTBOUND        = 90022;    // Num pkts timed out
        long CONNECTION_PACKETS_LOST_INBOUND         = 90023;    // Num pkts missed that we could not request


        /**
         * Multicast codes fill 90024 to 90039. Receiver-side figures run from 90026 to 90035, and
         * sender-side figures run from 90036 to 90039.
         */
        long MCAST_RECEIVER_INFO                     = 90024;    // Overall Subscriber Stats
        long MCAST_SENDER_INFO                       = 90025;
        long MCAST_RECEIVED_BYTES                    = 90026;    // Total Number of bytes received
        long MCAST_DELIVERED_BYTES                   = 90027;   // Total Number of bytes delivered
        long MCAST_RECEIVED_PACKETS                  = 90028;   // Total Number of packets received
        long MCAST_DELIVERED_PACKETS                 = 90029;   // Total Number of packets delivered
        long MCAST_RCVR_SENT_PACKETS                 = 90030;     // Total number of packets sent out (ack and nak)
        long MCAST_SENT_NAK_REQS                     = 90031;     // Number of NAK requests sent out
        long MCAST_SENT_NAKS                         = 90032;     // Number of NAK packets sent
        long MCAST_LOST_PACKETS                      = 90033;     // Packets that did not arrive
        long MCAST_DUP_RECEIVED_PACKETS              = 90034;     // Packets received more than once
        long MCAST_DATA_ERRORS                       = 90035;     // Packets discarded due to error
        long MCAST_SENDER_PACKETS_SENT               = 90036;     // Total Number of packets delivered
        long MCAST_SENDER_BYTES_SENT                 = 90037;     // Total Number of bytes delivered
        long MCAST_SENDER_PACKETS_RETRANSMITTED      = 90038;
        long MCAST_SENDER_PACKETS_LOST_OUTBOUND      = 90039;
        /**
         * SEND_BACKLOG_MAX_SIZE is the highest entry code, so a new entry that keeps the block
         * contiguous would take 90041.
         */
        long SEND_BACKLOG_MAX_SIZE                   = 90040;     // Max number of messages the sending endpoint will retain

    }

    /**
     * These codes say how to read a metric value, with 0 meaning no stated semantics. For a
     * counter, the change between two readings is the amount for that interval; for example,
     * readings of 100 then 130 mean 30 in between. For a gauge, each reading stands on its own as
     * a level.
     */
    public interface MetricSemantics
    {
        long NONE                           = 0;
        long COUNTER                        = 1;       // Monotonic instantaneous counter (value always increasing)
        long GAUGE                          = 2;       // discrete level measure
    }

    /**
     * Status codes 1 to 5 are positive and OFF_LINE and DESTROYED are negative, so the sign of a
     * code separates those two from the rest. The 5000-range status counts in MetricType follow
     * this same order.
     */
    public interface ClientStatus
    {
        long RUNNING                        = 1;
        long NEEDS_RESTART                  = 2;
        long TIMED_OUT                      = 3;
        long EXCEPTION                      = 4;
        long OUT_OF_SYNC                    = 5;
        long OFF_LINE                       = -1;
        long DESTROYED                      = -2;
    }

    /**
     * Message kinds use codes 1 to 3. METRICS and SERVER_METRICS are separate codes, so a reader
     * that wants every metric-bearing message has to check for both.
     */
    public interface MessageType
    {
        long METRICS                        = 1;
        long SERVER_METRICS                 = 2;
        long EVENT                          = 3;
    }

    // message fields

    String ENDPOINT_NAME                    = "_monitoringEndpoint";

    /**
     * The field-name strings in this interface are all lowercase and all distinct from one
     * another. If two constants shared a string, their fields would collide within one message.
     */
    String FIELD_MSG_TYPE                   = "msg_type";
    String FIELD_REALM_UUID                 = "realm_uuid";
    String FIELD_CLIENT_LABEL               = "client_label";
    String FIELD_CLIENT_STATUS              = "client_status";
    String FIELD_METRICS                    = "metrics";
    String FIELD_TIMESTAMP                  = "timestamp";

    String FIELD_APPINFO_APPLICATION        = "application";
    String FIELD_APPINFO_APPINSTANCE        = "application_instance";
    String FIELD_APPINFO_CLIENT_ID          = "client_id";
    String FIELD_APPINFO_SERVER_ID          = "server_id";

    String FIELD_HOSTINFO_PID               = "pid";
    String FIELD_HOSTINFO_FTL_USER          = "ftl_user";
    String FIELD_HOSTINFO_EFFECTIVE_USER    = "effective_user";
    String FIELD_HOSTINFO_VERSION           = "version";
    String FIELD_HOSTINFO_HOST              = "host";
    String FIELD_HOSTINFO_IP                = "ip";
    String FIELD_SERVER_UPTIME              = "server_uptime";
    String FIELD_REALM_SERVER_LABEL         = "realm_server_label";
    String FIELD_ADVISORY_LABEL             = "advisory";
    String FIELD_REPORTING_SERVER_ID        = "reporting_server_id";

    //  metrics

    String FIELD_METRIC_CONTEXT             = "context";
    String FIELD_METRIC_CONTEXT_TYPE        = "context_type";
    String FIELD_METRIC_ID                  = "id";
    String FIELD_METRIC_TYPE                = "type";
    String FIELD_METRIC_VALUE               = "value";
    String FIELD_METRIC_NAME                = "name";
    String FIELD_METRIC_SEMANTICS           = "semantics";

    String FIELD_METRIC_START_TIME          = "start_time";
    String FIELD_METRIC_END_TIME            = "end_time";


    String FIELD_METRIC_LOCAL_TRANSPORT     = "local_transport";
    String FIELD_METRIC_REMOTE_TRANSPORT    = "remote_transport";
    String FIELD_METRIC_REMOTE_CLIENT_ID    = "remote_client_id";

    /**
     * A constant's name and its string do not always follow the same pattern; here
     * CONNECTION_MON_ID maps to "connection_id", while ENDPOINT_MON_ID maps to "endpoint_mon_id".
     * Always compare against the constant rather than a string built from its name.
     */
    String FIELD_METRIC_CONNECTION_MON_ID   = "connection_id";
    String FIELD_METRIC_ENDPOINT_NAME       = "endpoint_name";
    String FIELD_METRIC_ENDPOINT_MON_ID     = "endpoint_mon_id";
    String FIELD_METRIC_SUBSCRIBER_LABEL    = "subscriber_label";
    String FIELD_METRIC_PUBLISHER_LABEL     = "publisher_label";
    String FIELD_METRIC_MATCHER_STRING      = "matcher_string";

    String FIELD_METRIC_MCAST_SENDER_ID     = "mcast_send_id";
    String FIELD_METRIC_MCAST_RECEIVER_ID   = "mcast_recv_id";
    String FIELD_METRIC_MCAST_GROUP         = "mcast_group";
    /**
     * This key carries the "mcast_" prefix even though the constant's name lacks it, matching the
     * other multicast keys above it.
     */
    String FIELD_METRIC_INTERFACE           = "mcast_interface";
    String FIELD_METRIC_REMOTE_IP           = "remote_ip";
    String FIELD_METRIC_REMOTE_PORT         = "remote_port";
    String FIELD_METRIC_LOCAL_PORT          = "local_port";
    String FIELD_METRIC_LOCAL_IP            = "local_ip";

    // events

    String FIELD_EVENT_TYPE                 = "event_type";

    /**
     * Event kinds use codes 1 to 4, with no zero value defined.
     */
    public interface EventType
    {
        long CONNECTED              =   1;
        long DISCONNECTED           =   2;
        long CLIENT_STATUS_CHANGE   =   3;
        long ADVISORY               =   4;

    }

    /**
     * Context kinds run from 0 to 11 with no gaps. Zero is TIB_MONITORING_UNDEFINED, so a zero
     * context code reads as undefined rather than as any real kind.
     */
    public interface ContextType
    {
        long TIB_MONITORING_UNDEFINED = 0;
        long TIB_MONITORING_APPLICATION = 1;
        long TIB_MONITORING_TRANSPORT = 2;
        long TIB_MONITORING_ENDPOINT = 3;
        long TIB_MONITORING_QUEUE = 4;
        long TIB_MONITORING_PERSISTENCE_SERVER = 5;
        long TIB_MONITORING_PERSISTENCE_STORE = 6;
        long TIB_MONITORING_PERSISTENCE_STORE_MANAGER = 7;
        long TIB_MONITORING_BRIDGE = 8;
        long TIB_MONITORING_EFTL_SERVER = 9;
        long TIB_MONITORING_REALM_SERVER = 10;
        long TIB_MONITORING_DYNAMIC_ENTITIES = 11;
    }
}
