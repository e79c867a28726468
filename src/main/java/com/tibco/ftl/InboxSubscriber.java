package com.tibco.ftl;

/**
 * A subscriber that receives messages sent to its {@code com.tibco.ftl.Inbox}.
 */
public interface InboxSubscriber extends Subscriber {
	
	/**
	 * Return the {@code com.tibco.ftl.Inbox} of this subscriber.
	 */
	@Override
	public Inbox getInbox ();
}
