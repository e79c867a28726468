package com.tibco.ftl;

/**
 * Defines a handle on a message field.
 */
public interface MessageFieldRef {

	/**
	 * Destroys a MessageFieldRef.
	 *
	 * @see com.tibco.ftl.Message
	 **/
    void destroy();


	/**
	 * Get the field name.
	 **/
	String getFieldName();
}
