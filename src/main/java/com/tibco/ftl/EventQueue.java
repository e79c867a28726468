package com.tibco.ftl;

import java.util.concurrent.TimeUnit;

/**
 * Holds subscriber messages and timer events as pending callbacks, which run only when one of the
 * dispatch methods is called. Timers are created by this queue and destroyed through it with
 * destroyTimer. The discard policy property takes the int values of DISCARD_NONE, DISCARD_OLD and
 * DISCARD_NEW, so those constants must keep the values 0, 1 and 2 given in that property's
 * description. The discard amount and max events properties work together with the chosen policy.
 * The double overload of dispatch gives no unit for its timeout, while the TimeUnit overload
 * states one. No method may be used once destroy has been called.
 */
public interface EventQueue {
	/**
	 * Property for selecting the inline dispatch mode.
	 * The property value is a boolean.
	 */
	public static final String PROPERTY_BOOL_INLINE_MODE = "com.tibco.ftl.client.inline";
	
	/**
	 * Property for defining queue discard policies where overflow can occur.
	 * The value of the property must be set to an int type. 
	 * <p>
	 * Valid values are 0, 1, and 2.<br>
	 * 0 - {@link #DISCARD_NONE}<br>
	 * 1 - {@link #DISCARD_OLD}<br>
	 * 2 - {@link #DISCARD_NEW}<p>
	 * 
	 * @see #PROPERTY_INT_DISCARD_POLICY_DISCARD_AMOUNT
	 * @see #PROPERTY_INT_DISCARD_POLICY_MAX_EVENTS
	 **/		
	public static final String PROPERTY_INT_DISCARD_POLICY= "com.tibco.ftl.client.discard.policy";
	
	/**
	 * Property for defining the amount of events discarded under the configured
	 * discard policy. The value of the property is an int.
	 * 
	 * @see #PROPERTY_INT_DISCARD_POLICY_MAX_EVENTS
	 * @see #PROPERTY_INT_DISCARD_POLICY
	 **/
	public static final String PROPERTY_INT_DISCARD_POLICY_DISCARD_AMOUNT = "com.tibco.ftl.client.discard.amount";
	/**
	 * Property for the maximum event capacity of this queue.
	 * The property value is an int.
	 **/
	public static final String PROPERTY_INT_DISCARD_POLICY_MAX_EVENTS = "com.tibco.ftl.client.discard.max_events";
	
    /**
     * Property for naming the event queue.
     * The property value must be a string.
     **/
    public static final String PROPERTY_STRING_NAME  = "com.tibco.ftl.client.queue.name";

	/**
	 * Discard policy: no events are discarded.
	 */
	public static final int DISCARD_NONE = 0;

	/**
	 * Discard policy: the oldest events are discarded.
	 */
	public static final int DISCARD_OLD = 1;

	/**
	 * Discard policy: the newest events are discarded.
	 */
	public static final int DISCARD_NEW = 2;
	
	/**
	 * Add a subscriber to this event queue.
	 *
	 * @param subscriber
	 *          the subscriber to be added
	 * @param listener
	 *          the listener called for messages of the subscriber
	 **/
	public void addSubscriber(Subscriber subscriber, SubscriberListener listener) throws FTLException;
	
	
	/**
	 * Remove a subscriber from an event queue.
	 *
	 * @param subscriber
	 *          the subscriber to be removed
	 **/
	public void removeSubscriber(Subscriber subscriber) throws FTLException;

	/**
     * Create an {@code EventTimer}.
	 *
	 * @param interval
	 *          callback time interval
	 * @param listener
	 *          callback function that will be called after the interval has passed
	 **/
	public EventTimer createTimer(double interval, EventTimerListener listener) throws FTLException;

	/**
	 * Destroys the timer and frees up its memory.
	 *
	 * @param timer
	 *          the timer to destroy
	 **/
	public void destroyTimer(EventTimer timer) throws FTLException;

	/**
	 * Dispatches pending callbacks from the event queue. 
	 **/
	void dispatch() throws FTLException;

	/**
	 * Dispatches pending callbacks from this EventQueue.
	 *
	 * @param timeout the maximum time to wait
	 * @param unit the time unit of the timeout argument
	 **/
	void dispatch(long timeout, TimeUnit unit) throws FTLException;

	/**
	 * Dispatches pending callbacks from this EventQueue.
	 *
	 * @param timeout the maximum time to wait
	 **/
	void dispatch(double timeout) throws FTLException;

	/**
	 * Dispatches pending callbacks from this EventQueue immediately.
	 */
	public void dispatchNow() throws FTLException;

	/**
	 * Destroys an {@code EventQueue}.
	 * <p>
	 * Once an event queue is destroyed it can no longer be used.
	 **/
	void destroy() throws FTLException;

	/**
	 * Return the number of events on the internal event queue.
	 *
	 * @return the number of events in the queue
	 */
	long count() throws FTLException;

}
