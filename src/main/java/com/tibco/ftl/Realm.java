/*
 * Defines the contract a realm object offers the client. It lists the property keys for
 * connecting, credentials, trust and retries, then factory methods for subscribers, publishers,
 * content matchers, field references, inbox subscribers, messages, event queues, locks and maps.
 * It also covers notification setup, close and accessors. Several factories come in pairs, one of
 * which also takes a TibProperties argument for extra settings.
 */
package com.tibco.ftl;

/***
  Realm interface
 */
public interface Realm
{
    // TibRealm Properties

    public static final String PROPERTY_STRING_USERNAME =
        "com.tibco.ftl.client.username"; 

    /**
     * Each property key's name states the type its value takes, STRING, LONG, DOUBLE or BOOL, and
     * the value stored under it should match that type.
     */
    public static final String PROPERTY_STRING_USERPASSWORD =
        "com.tibco.ftl.client.userpassword";

    public static final String PROPERTY_STRING_SECONDARY_SERVER =
        "com.tibco.ftl.client.secondary";

    public static final String PROPERTY_STRING_APPINSTANCE_IDENTIFIER =
        "com.tibco.ftl.client.appinstance.identifier";

    public static final String PROPERTY_STRING_CLIENT_LABEL =
        "com.tibco.ftl.client.label";

    /**
     * The three trust-mode codes, 0 to 2, are long values for the long-typed trust property below.
     * The file and string modes pair with the TRUST_FILE and TRUST_PEM_STRING keys respectively.
     */
    public static final long HTTPS_CONNECTION_TRUST_EVERYONE = 0;

    public static final long HTTPS_CONNECTION_USE_SPECIFIED_TRUST_FILE = 1;

    public static final long HTTPS_CONNECTION_USE_SPECIFIED_TRUST_STRING = 2;

    public static final String PROPERTY_LONG_TRUST_TYPE =
        "com.tibco.ftl.trust.type";

    public static final String PROPERTY_STRING_TRUST_FILE =
        "com.tibco.ftl.trust.file";

    public static final String PROPERTY_STRING_TRUST_PEM_STRING =
        "com.tibco.ftl.trust.pem.string";

    /**
     * Retries are a long count and the interval is a double, following the type named in each key.
     */
    public static final String PROPERTY_LONG_CONNECT_RETRIES =
        "com.tibco.ftl.client.retries";

    public static final String PROPERTY_DOUBLE_CONNECT_INTERVAL =
        "com.tibco.ftl.client.interval";


    /**
     * Subscriber, publisher and inbox-subscriber creation declare the checked FTLException, so
     * callers must handle or rethrow it.
     */
    Subscriber createSubscriber(String subject, ContentMatcher matcher) throws FTLException;

    Subscriber createSubscriber(String subject, 
			       ContentMatcher matcher, 
			       TibProperties properties) throws FTLException;

    Publisher createPublisher(String subject) throws FTLException;

    Publisher createPublisher(String subject, TibProperties properties) throws FTLException;

    /**
     * The content-matcher, field-reference, message and event-queue factories declare no checked
     * exception.
     */
    ContentMatcher createContentMatcher(final String matcherString);

    MessageFieldRef createMessageFieldRef(String name);

    InboxSubscriber createInboxSubscriber(String name) throws FTLException;

    InboxSubscriber createInboxSubscriber(String name, TibProperties properties) throws FTLException;

    void unsubscribe(String name, String subject) throws FTLException;

    Message createMessage(String formatName);

    /**
     * This overload builds a message from raw bytes plus an explicit length passed alongside the
     * array.
     */
    Message createMessage(byte[] msgContent, int nMsgLength);

    EventQueue createEventQueue();

    EventQueue createEventQueue(TibProperties properties);

    void setNotificationHandler(NotificationHandler notificationHandler) 
			throws FTLException;

    void close() throws FTLException;

    String getServerUrl() throws FTLException;

    /**
     * Returns all properties set in a TibRealm instance.
     * <p>
     * @throws com.tibco.ftl.exceptions.FTLInvalidArgumentException,FTLUninitializedException
     * @throws com.tibco.ftl.exceptions.FTLSystemErrorException
     * @return a TibProperties instance holding the properties. 
     */

    TibProperties getProperties() throws FTLException;

    /**
     * The lock and map factories and removeMap each require a TibProperties argument and have no
     * shorter overload.
     */
    TibLock createLock(String name, TibProperties properties) throws FTLException;

    TibMap createMap(String name, String keyFieldName, TibProperties properties) 
		throws FTLException;

    void removeMap(String name, String keyFieldName, TibProperties properties) 
			throws FTLException;
}
