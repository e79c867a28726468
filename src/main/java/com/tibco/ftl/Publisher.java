package com.tibco.ftl;

/**
 * Publisher interface
 */
public interface Publisher
{
    /**
     * Subscriber also declares PROPERTY_STRING_LABEL, but with a different key. If both are
     * imported statically, the simple name is ambiguous, so qualify it with the interface.
     */
    public static final String PROPERTY_STRING_LABEL =
        "com.tibco.ftl.client.publisher.label";

    /**
     * The type word in each property constant's name (STRING, BOOL, DOUBLE) is the only record
     * here of the value type the key expects.
     */
    public static final String PROPERTY_BOOL_RELEASE_MSGS_TO_SEND =
        "com.tibco.ftl.client.publisher.release";

    /**
     * Subscriber declares a constant with this same name but a different key, so the two retry
     * properties cannot be swapped for each other.
     */
    public static final String PROPERTY_DOUBLE_PERSISTENCE_RETRY_DURATION =
        "com.tibco.ftl.client.publisher.persistence.retry.duration";

    /**
     * Sends a given message to the subject associated with the publisher.
     * The message argument does not need to conform to the message format of
     * the subscriber.
     *
     * @param message an instance of the Message interface.
     *
     * @throws com.tibco.ftl.exceptions.FTLInvalidArgumentException, FTLUninitializedException
     * @throws com.tibco.ftl.exceptions.FTLStoppedException
     * @throws com.tibco.ftl.exceptions.FTLServerErrorException
     * @throws com.tibco.ftl.exceptions.FTLSystemErrorException
     */
    void send(Message message)
        throws
            FTLException;

    void send(Message[] messages)
        throws
            FTLException;

    void send(Message[] messages, int nMessages)
        throws
            FTLException;

    /**
     * Sends a message to an existing inbox.  <em>Tips</em>:  The inbox must already be
     * created and the message conform to the message format of the inbox.
     *
     * @param inbox identifies the Inbox to which to send the message.
     * @param message FTL Message object to be sent.
     *
     * @throws com.tibco.ftl.exceptions.FTLInvalidArgumentException, FTLUninitializedException
     * @throws com.tibco.ftl.exceptions.FTLStoppedException,
     * @throws com.tibco.ftl.exceptions.FTLServerErrorException,
     * @throws com.tibco.ftl.exceptions.FTLSystemErrorException
     */
    void sendToInbox(
        Inbox inbox,
        Message message)
        throws
            FTLException;

    /**
     * Closes this publisher.
     *
     * @throws com.tibco.ftl.exceptions.FTLStoppedException
     */
    void close()
        throws
            FTLException;
};
