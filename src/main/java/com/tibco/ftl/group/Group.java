package com.tibco.ftl.group;

import com.tibco.ftl.FTLException;

/**
 * A group joined within a realm.
 * 
 */
public interface Group {
	/**
	 * Property name for the member descriptor message.
	 */
	public static final String PROPERTY_MESSAGE_MEMBER_DESCRIPTOR = "com.tibco.ftl.group.memberdescriptor";
	
	/**
	 * Property name for the observer flag.
	 */
	public static final String PROPERTY_BOOLEAN_OBSERVER="com.tibco.ftl.group.observer";
	
	/**
	 * Property name for the group activation interval.
	 */
	public static final String PROPERTY_DOUBLE_ACTIVATION_INTERVAL="com.tibco.ftl.group.activationinterval";
	
	/**
	 * The advisory module name for group advisories.
	 */
	public static final String ADVISORY_MODULE_GROUP = "GROUP";
	
	/**
	 * The advisory event name when a group members status changes.
	 */
	public static final String ADVISORY_NAME_GROUP_STATUS = "GROUP_STATUS";

	/**
	 * The advisory event name when a group member ordinal is updated.
	 */
	public static final String ADVISORY_NAME_ORDINAL_UPDATE = "ORDINAL_UPDATE";
	
	/**
	 * The advisory message field for the group name.
	 */
	public static final String ADVISORY_FIELD_GROUP = "group";

	/**
	 * The advisory message field for the updated ordinal.
	 */
	public static final String ADVISORY_FIELD_ORDINAL = "ordinal";


	/**
	 * The advisory message field that will contain the updated group member status list.
	 */
	public static final String FIELD_GROUP_MEMBER_STATUS_LIST = "group_member_status_list";

	/**
	 * The advisory message field that will contain the descriptor for the specific group member whose status changed.
	 */
	public static final String FIELD_GROUP_MEMBER_DESCRIPTOR = "group_member_descriptor";

	/**
	 * The advisory message field that will contain the updated group member event.
	 */
	public static final String FIELD_GROUP_MEMBER_EVENT = "group_member_event";

	/**
	 * Indicates whether the realm server was available when a member event occurred.
	 */
	public static final String FIELD_GROUP_SERVER_AVAILABLE = "group_server_available";
	
	/**
	 * An enumeration of the group member events.
	 *
	 */
	public enum GroupMemberEvent {
		
		/**
		 * Indicates that a group member has joined.
		 */
		JOINED,

		/**
		 * Indicates that a group member has intentionally left.
		 */
		LEFT,

		/**
		 * Indicates that a group member has unexpectedly left.
		 */
		DISCONNECTED
	}
	
	/**
	 * An enumeration of the group member server connection status.
	 *
	 */
	public enum GroupMemberServerConnection {
		
		/**
		 * Indicates that a group member was unable to connect to the realm server.
		 */
		UNAVAILABLE,

		/**
		 * Indicates that a group member was able to connect to the realm server.
		 */
		AVAILABLE
	}
	
	/**
	 * Get the group name.
	 */
	public String getName();

	/**
	 * Leave the group.
	 */
	public void leave() throws FTLException;
}
