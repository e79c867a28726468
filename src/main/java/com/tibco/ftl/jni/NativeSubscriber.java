/*
 * Wraps a native subscriber handle, forwarding close, inbox lookup and the durability query to
 * native calls on that handle. The durable and ownMsg fields are plain caches that
 * NativeRealm.createSubscriber fills after construction.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;
import com.tibco.ftl.Subscriber;

public class NativeSubscriber implements Subscriber
{
	protected long sub;
    protected boolean durable;
    protected boolean ownMsg;

	protected NativeSubscriber(long peer)
	{
		sub = peer;
		durable = false;
	}

	private native void reallyClose(long sub);
    private native long getNativeInbox(long sub);
    private native boolean isDurableSub(long sub);

	public void close() throws FTLException
	{
		// The handle is not cleared, so isValid still reports true after close.
		reallyClose(sub);
	}

    public Inbox getInbox()
    {
        long pInbox = getNativeInbox(sub);
        NativeInbox inbox = null;

        // Only positive handles are wrapped; zero or a negative value gives null.
        if (pInbox > 0) {
            inbox = new NativeInbox(pInbox);
        }

        return inbox;
    }

    public boolean isValid()
    {
        return sub != 0;
    }

    public long getPeer()
    {
        return sub;
    }

    /**
     * Returns the cached value, whereas isDurable asks the native side on every call.
     */
    public boolean getDurable()
    {
       return durable;
    }

    public void setDurable(boolean durable)
    {
        this.durable = durable;
    }

    public void setOwnMsg(boolean ownMsg)
    {
        this.ownMsg = ownMsg;
    }
    public boolean getOwnMsg()
    {
        return ownMsg;
    }

    public boolean isDurable()
    {
        return isDurableSub(sub);
    }

}
