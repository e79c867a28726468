package com.tibco.ftl;

/**
 * An {@code Inbox} is a unique endpoint for a specific subscriber. It
 * provides a way to reply to the originator of a message, by
 * sending the {@code Inbox} as a field within a message.
 */
public interface Inbox
{

	/**
	 * Create a copy of this {@code Inbox}.
	 */
	public Inbox copy() throws FTLException;

	/**
	 * Destroy the {@code Inbox}.
	 */
	public void destroy() throws FTLException;
	
}
