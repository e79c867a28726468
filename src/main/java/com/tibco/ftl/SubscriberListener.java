package com.tibco.ftl;

import java.util.List;

/**
   Use for delivery of the received messages from a subscriber.
 */
public interface SubscriberListener
{
    /**
     * Invoked by a subscriber when messages are available.
     * <p>   Notification of the receipt of messages is handled using the 
     * SubscriberListener interface.
     * <p>Implementations of this interface are considered complete 
     * if the event processing finishes before the next message is 
     * to be delivered e.g. do not do any major I/O in the callback.
     * <p>If there is an expectation of complex processing to be 
     * associated with a message then use, for example, an event queue 
     * and dispatch the message to a thread pool.
     * <p>A callback can be implemented for processing the message 
     * synchronously or asynchronously.
     * <p>Synchronous callback: A message is released back to the API after the
     * completion of the method messagesReceived(). 
     * <p>To enable: Set the release property PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK to
     * true in a set of properties and pass that to the subscriber creation
     * method.
     * <p>Asynchronous callback: A message is NOT released back to the API after the
     * completion of the method messagesReceived(). Assume the callback is 
     * simply forwarding the message to a background worker thread for 
     * processing later.
     * <p>To enable: Set the release property PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK 
     * to false in a set of properties and pass that to the subscriber creation
     * method. It is the responsibility of the user to release() each message,
     * but it is perfectly valid to not release any message, and allow memory
     * allocated for them to be freed by a lower-layer, especially in the case
     * where the message is forwarded onto another thread. After release() 
     * has been called, various methods on the message will result in 
     * FTLReleasedException.
     * <p>By default, message payloads are immutable to applications. 
     * To enable writeable message payloads, see TibrealmCreator and 
     * PROPERTY_BOOL_MUTABLE_MESSAGE_PAYLOAD.
     *
     * <p>
     * @param messages            is a list of received messages.
     * @param eventQueueReference is a reference to the EventQueue which is this
     *                            point has been locked. The user can use this 
     *                            point to create a publisher that can send a 
     *                            reply to a message. It can also be used to set
     *                            a EventQueueEmpty callback.
     */
    public void messagesReceived(
        List<Message> messages,
        EventQueue eventQueueReference);
}
