package com.tibco.ftl;

/**
 * Subscriber interface
*/
public interface Subscriber
{
    public static final String PROPERTY_STRING_LABEL =
        "com.tibco.ftl.client.subscriber.label";

    public static final String PROPERTY_STRING_NAME =
        "com.tibco.ftl.client.subscriber.name";

    /**
     * Unlike the other keys here, this one has no "subscriber" segment
     * ("com.tibco.ftl.client.durable.name"). It cannot be built from the common prefix.
     */
    public static final String PROPERTY_STRING_DURABLE_NAME =
        "com.tibco.ftl.client.durable.name";

    public static final String PROPERTY_BOOL_EXPLICIT_ACK =
        "com.tibco.ftl.client.subscriber.explicitack";

    /**
     * This flag selects the release mode described in SubscriberListener. True releases each
     * message once messagesReceived returns; false leaves release to the application.
     */
    public static final String PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK =
        "com.tibco.ftl.client.subscriber.release";

    public static final String PROPERTY_STRING_KEY_FIELD_NAME =
        "com.tibco.ftl.client.subscriber.keyfieldname";

    public static final String PROPERTY_DOUBLE_PERSISTENCE_RETRY_DURATION =
        "com.tibco.ftl.client.subscriber.persistence.retry.duration";

    /** 
     * Use it to request a new Inbox.
     * <p>
     * @return a reference to the inbox for use in the property map of the 
           sendToInbox(...) method.
     */

    @Deprecated
    Inbox getInbox();

    /**
     * Closes a subscriber.
     * <p>Subscriber will be implicitly closed when a realm is destroyed.
     * <p>Once explicitly closed, the message callback is set to NULL.
     * <p>An exception to this is when the subscriber is closed within the 
     * method messagesReceived() to prevent receipt of any other
     * messages after an expected number of messages are received for example 
     * when there is a requirement to only receive one message only.
     * <p>
     * @Throws com.tibco.ftl.exceptions.FTLInvalidArgumentException, 
               com.tibco.ftl.exceptions.FTLStoppedException, 
               com.tibco.ftl.exceptions.FTLSystemErrorException, 
               com.tibco.ftl.exceptions.FTLUninitializedException, 
               com.tibco.ftl.exceptions.FTLSourceDestroyedException
     */
     void close() throws FTLException;
};
