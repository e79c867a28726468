package com.tibco.ftl;

/**
 * An {@code EventTimer} represents a timer on an event queue. 
 * <p>
 * An application creates a timer with
 * {@link com.tibco.ftl.EventQueue#createTimer}, specifying an interval and a
 * {@link com.tibco.ftl.EventTimerListener} callback.
 * 
 */
public interface EventTimer
{
}
