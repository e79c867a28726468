package com.tibco.ftl;

import java.nio.ByteBuffer;

/**
 * Defines a message container for a set of typed name-value pairs.
 **/
public interface Message {
	/**
	 * Format name string used to create a builtin format message 
	 * which defines an "_data" opaque field.
	 */
	public static final String TIB_BUILTIN_MSG_FMT_OPAQUE = "_default_opaque";

	/**
	 * Format name string used to create a builtin format message 
	 * which defines a "_key" string field and "_data" opaque field.
	 */
	public static final String TIB_BUILTIN_MSG_FMT_KEYED_OPAQUE = "_keyed_opaque";

	/**
	 * Maximum data length used for create a message using builtin opaque format.
	 */
	public static final long TIB_BUILTIN_MSG_FMT_OPAQUE_MAXSIZE = 12000L;

	/**
	 * Maximum key length used for create a message using builtin keyed opaque format.
	 */
	public static final long TIB_BUILTIN_MSG_FMT_KEY_MAXLEN = 255L;

	/**
	 * Field name for builtin format opaque data field.
	 */
	public static final String TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME = "_data";

	/**
	 * Field name for builtin format key field.
	 */
	public static final String TIB_BUILTIN_MSG_FMT_KEY_FIELDNAME = "_key";

	/**
	 * Field type indicating opaque.
	 **/
	public static final int TIB_FIELD_TYPE_OPAQUE = 0;

	/**
	 * Field type indicating long.
	 **/
	public static final int TIB_FIELD_TYPE_LONG = 1;

	/**
	 * Field type indicating long array.
	 **/
	public static final int TIB_FIELD_TYPE_LONG_ARRAY = 2;

	/**
	 * Field type indicating double.
	 **/
	public static final int TIB_FIELD_TYPE_DOUBLE = 3;

	/**
	 * Field type indicating double array.
	 **/
	public static final int TIB_FIELD_TYPE_DOUBLE_ARRAY = 4;

	/**
	 * Field type indicating string.
	 **/
	public static final int TIB_FIELD_TYPE_STRING = 5;

	/**
	 * Field type indicating string array.
	 **/
	public static final int TIB_FIELD_TYPE_STRING_ARRAY = 6;

	/**
	 * Field type indicating message.
	 **/
	public static final int TIB_FIELD_TYPE_MESSAGE = 7;

	/**
	 * Field type indicating message array.
	 **/
	public static final int TIB_FIELD_TYPE_MESSAGE_ARRAY = 8;

	/**
	 * Field type indicating inbox.
	 **/
	public static final int TIB_FIELD_TYPE_INBOX = 9;

	/**
	 * Field type indicating DateTime.
	 **/
	public static final int TIB_FIELD_TYPE_DATETIME = 10;

	/**
	 * Field type indicating DateTime array.
	 **/
	public static final int TIB_FIELD_TYPE_DATETIME_ARRAY = 11;

	/**
	 * Field type indicates the max used type value.
	 *
	 * @deprecated
	 */
	@Deprecated
	public static final int TIB_FIELD_TYPE_MAX = TIB_FIELD_TYPE_DATETIME_ARRAY;

	/**
	 * Field type indicating the field type is unknown.
	 *
	 */
	public static final int TIB_FIELD_TYPE_UNKNOWN = 2<<10;

	/**
	 * Creates a mutable copy of this message.
	 *
	 * @see com.tibco.ftl.Message
	 **/
	Message mutableCopy();
	
	/**
	 * Get a string field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	String getString(String name) throws FTLException;
    	
	/**
	 * Get a string field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	String getString(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a long field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	long getLong(String name) throws FTLException;
    	
	/**
	 * Get a long field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	long getLong(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a double field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	double getDouble(String name) throws FTLException;
    	
	/**
	 * Get a double field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	double getDouble(MessageFieldRef ref) throws FTLException;

	/**
	 * Get an opaque field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	byte[] getOpaque(String name) throws FTLException;

	/**
	 * Get an opaque field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	byte[] getOpaque(MessageFieldRef ref) throws FTLException;

    /**
     * Get an opaque field value into a caller-supplied buffer.
     *
     * @param name The name of the field.
     * @param buffer The byte buffer to store the data.
     * @return the length of the data copied to the buffer
     **/
    int getOpaque(String name, byte[] buffer) throws FTLException;

    /**
     * Get an opaque field value into a caller-supplied buffer.
     *
     * @param ref  The field reference returned in a MessageIterator.
     * @param buffer The byte buffer to store the data.
     * @return the length of the data copied to the buffer
     **/
    int getOpaque(MessageFieldRef ref, byte[] buffer) throws FTLException;

	/**
	 * Get a Message field.
	 *
	 * @param name The name of the field.
	 * @return     The Message.
	 **/
	Message getMessage(String name) throws FTLException;
    	
	/**
	 * Get a Message field.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The Message.
	 **/
	Message getMessage(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a Inbox field.
	 *
	 * @param name The name of the field.
	 * @return     The Inbox.
	 **/
	Inbox getInbox(String name) throws FTLException;
    	
	/**
	 * Get a Inbox field.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The Inbox.
	 **/
	Inbox getInbox(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a DateTime field.
	 *
	 * @param name The name of the field.
	 * @return     the TibDateTime.
	 **/
	TibDateTime getDateTime(String name) throws FTLException;
    	
	/**
	 * Get a DateTime field.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     the TibDateTime.
	 **/
	TibDateTime getDateTime(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a DateTime field, using existing TibDateTime instance.
	 *
	 * @param name The name of the field.
	 * @param datetime The TibDateTime to be set with field value.
	 **/
	void getDateTime(String name, TibDateTime datetime) throws FTLException;
	
	/**
	 * Get a DateTime field, using existing TibDateTime instance.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param datetime The TibDateTime to be set with field value.
	 **/
	void getDateTime(MessageFieldRef ref, TibDateTime datetime) throws FTLException;

	/**
	 * Set a DateTime field.
	 *
	 * @param name The name of the field.
	 * @param val The value to set.	 
	 **/
	void setDateTime(String name, TibDateTime val) throws FTLException;
	
	/**
	 * Set a DateTime field.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val The value to set.
	 **/
	void setDateTime(MessageFieldRef ref, TibDateTime val) throws FTLException;
	
	/**
	 * Set a string field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setString(String name, String val) throws FTLException;

	/**
	 * Set a string field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setString(MessageFieldRef ref, String val) throws FTLException;

	/**
	 * Set a long field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setLong(String name, long val) throws FTLException;

	/**
	 * Set a long field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setLong(MessageFieldRef ref, long val) throws FTLException;

	/**
	 * Set a double field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setDouble(String name, double val) throws FTLException;

	/**
	 * Set a double field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setDouble(MessageFieldRef ref, double val) throws FTLException;

	/**
	 * Set an opaque field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setOpaque(String name, byte[] val) throws FTLException;

	/**
	 * Set an opaque field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setOpaque(MessageFieldRef ref, byte[] val) throws FTLException;

	/**
	 * Set an opaque field value by passing in a byte array that contains the data in the first
	 * len bytes.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 * @param len  The length of the data within the byte array.
	 **/
	void setOpaque(String name, byte[] val, int len) throws FTLException;

	/**
	 * Set an opaque field value by passing in a byte array that contains the data in the first
	 * len bytes.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 * @param len  The length of the data within the byte array.
	 **/
	void setOpaque(MessageFieldRef ref, byte[] val, int len) throws FTLException;

	/**
	 * Set a Message field.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setMessage(String name, Message val) throws FTLException;

	/**
	 * Set a Message field.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setMessage(MessageFieldRef ref, Message val) throws FTLException;

	/**
	 * Set an Inbox field.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setInbox(String name, Inbox val) throws FTLException;

	/**
	 * Set a Inbox field.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setInbox(MessageFieldRef ref, Inbox val) throws FTLException;

	/**
	 * Set a long array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setArray(String name, long[] val) throws FTLException;

	/**
	 * Set long array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setArray(MessageFieldRef ref, long[] val) throws FTLException;

	/**
	 * Set an long array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(String name, long[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set long array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(MessageFieldRef ref, long[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set a double array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setArray(String name, double[] val) throws FTLException;

    /**
	 * Set double array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setArray(MessageFieldRef ref, double[] val) throws FTLException;

	/**
	 * Set a double array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(String name, double[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set double array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(MessageFieldRef ref, double[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set a string array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setArray(String name, String[] val) throws FTLException;

	/**
	 * Set string array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setArray(MessageFieldRef ref, String[] val) throws FTLException;

	/**
	 * Set a string array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(String name, String[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set string array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(MessageFieldRef ref, String[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set a Message array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setArray(String name, Message[] val) throws FTLException;

	/**
	 * Set Message array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setArray(MessageFieldRef ref, Message[] val) throws FTLException;

	/**
	 * Set a Message array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(String name, Message[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set Message array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(MessageFieldRef ref, Message[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set a DateTime array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 **/
	void setArray(String name, TibDateTime[] val) throws FTLException;

	/**
	 * Set DateTime array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 **/
	void setArray(MessageFieldRef ref, TibDateTime[] val) throws FTLException;

    /**
	 * Set a DateTime array field value.
	 *
	 * @param name The name of the field.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(String name, TibDateTime[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Set DateTime array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @param val  The value to set.
	 * @param beginIndex index at which to copy first element from val
	 * @param endIndex index after last element to copy from val
	 **/
	void setArray(MessageFieldRef ref, TibDateTime[] val, int beginIndex, int endIndex) throws FTLException;

	/**
	 * Get a long array field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	long[] getLongArray(String name) throws FTLException;

	/**
	 * Get a long array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	long[] getLongArray(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a double array field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	double[] getDoubleArray(String name) throws FTLException;

	/**
	 * Get a double array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	double[] getDoubleArray(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a string array field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	String[] getStringArray(String name) throws FTLException;

	/**
	 * Get a string array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	String[] getStringArray(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a Message array field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	Message[] getMessageArray(String name) throws FTLException;

	/**
	 * Get a Message array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	Message[] getMessageArray(MessageFieldRef ref) throws FTLException;

	/**
	 * Get a DateTime array field value.
	 *
	 * @param name The name of the field.
	 * @return     The value of the field.
	 **/
	TibDateTime[] getDateTimeArray(String name) throws FTLException;

	/**
	 * Get a DateTime array field value.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return     The value of the field.
	 **/
	TibDateTime[] getDateTimeArray(MessageFieldRef ref) throws FTLException;

	/**
	 * Test for the existence of a field in a message.
	**/
	boolean isFieldSet(String name);

	/**
	 * Test for the existence of a field in a message.
	**/
	boolean isFieldSet(MessageFieldRef ref);

	/**
	 * Clear a field from a message.
	**/
	void clearField(String name);

	/**
	 * Clear a field from a message.
	**/
	void clearField(MessageFieldRef ref);

	/**
	 * Clear all fields of the message.
	 */
	void clearAllFields();

	/**
	 * Copy the message to a byte array.
	 *
	 * @param buf The destination byte array.
	 * @return the number of bytes copied into the buffer
	 **/
	int writeToByteArray(byte[] buf);

	/**
	 * Copy the message to a byte array in portable format.
	 *
	 * @param buf The destination byte array.
	 * @return the number of bytes copied into the buffer
	 **/
	int writeToPortableByteArray(byte[] buf);

	/**
	 * Destroys a Message.
	 *
	 * @see com.tibco.ftl.Message
	 **/
	void destroy() throws FTLException;

	/**
	 * Get the field type of a particular field in a message
	 * as one of Message.TIB_FIELD_TYPE_ values.
	 *
	 * @param ref  The field reference returned in a MessageIterator.
	 * @return      The type of the field.
	 **/
	int getFieldType(MessageFieldRef ref) throws FTLException;
	
	/**
	 * Get the field type of a particular field in a message
	 * as one of Message.TIB_FIELD_TYPE_ values.
	 *
	 * @param name The field name
	 * @return      The type of the field.
	 **/
	int getFieldType(String name) throws FTLException;

	/**
	 * Returns a String containing the type of the field corresponding
	 * to one of the {@code TIB_FIELD_TYPE_*} constants.
	 *
	 * @param fieldType one of the {@code TIB_FIELD_TYPE_*} constants
	 */
	String getFieldTypeString(int fieldType);

	/**
	 * Return an iterator over the fields in an message.
	 *
	 * @return A MessageIterator.
	 **/
	MessageIterator iterator();

    /**
     * Acknowledges this message.
     **/
    void acknowledge() throws FTLException;

    /**
     * Returns the delivery count of this message.
     *
     * @return the delivery count
     */
	int getDeliveryCount() throws FTLException;

	/**
	 * Returns a fingerprint of the message's fields.
	 * 
	 * @return  a fingerprint. 
	 */
	public ByteBuffer getFieldsFingerprint() throws FTLException;
}
