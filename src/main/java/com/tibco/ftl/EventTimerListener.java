package com.tibco.ftl;

/**
 * An interface used to set a callback for an {@code EventTimer}.
 */
public interface EventTimerListener
{
	/**
	 * Called when a timer fires.
	 * <p>
	 * @param timer
	 *          the {@code EventTimer} on which the timer fired
	 * @param eventQueue
	 *          the {@code EventQueue} used by the {@code EventTimer}              
	 *
	 * @see com.tibco.ftl.EventQueue
	 */
	public void timerFired(EventTimer timer, EventQueue eventQueue);
}
