/*
 * Forwards next, currentKey, currentValue and destroy to native calls on one iterator handle;
 * TibMapImpl.createIterator builds these wrappers from nonzero handles. Values come back as
 * message handles wrapped through NativeMessage.requestMessage, with zero becoming null. destroy
 * releases the native iterator but leaves the old handle in peer.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.TibMapIterator;

public class TibMapIteratorImpl implements TibMapIterator {

    private native boolean nativeTibMapIteratorNext(long peer) throws FTLException;
    private native String nativeTibMapIteratorCurrentKey(long peer) throws FTLException;
    private native long nativeTibMapIteratorCurrentValue(long peer) throws FTLException;
    private native void nativeTibMapIteratorDestroy(long peer) throws FTLException;

    protected long peer;

    public TibMapIteratorImpl(long peer)
    {
        this.peer = peer;
    }

    @Override
    public boolean next() throws FTLException
    {
        // Returns the native boolean unchanged.
        return nativeTibMapIteratorNext(peer);
    }

    @Override
    public String currentKey() throws FTLException
    {
        return nativeTibMapIteratorCurrentKey(peer);
    }

    @Override
    public Message currentValue() throws FTLException
    {
        NativeMessage m = null;

        long msg = nativeTibMapIteratorCurrentValue(peer);

        // A zero handle becomes null instead of a wrapped message.
        if (msg != 0)
            m = NativeMessage.requestMessage(msg);

        return m;
    }

    @Override
    public void destroy() throws FTLException
    {
        nativeTibMapIteratorDestroy(peer);
    }
}
