/*
 * Wraps a native map handle and forwards set, get, remove, iterator creation and close to native
 * calls that take that handle. Each operation has a second form that also passes a lock handle
 * taken from a NativeTibLock. Messages and locks are unwrapped to raw handles by casting, so only
 * the native implementations can be passed in. Values read back are wrapped through
 * NativeMessage.requestMessage, and a zero handle becomes null.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.TibLock;
import com.tibco.ftl.TibMap;
import com.tibco.ftl.TibMapIterator;
import com.tibco.ftl.TibProperties;

public class TibMapImpl implements TibMap {

	private native void nativeTibMapClose(long peer) throws FTLException;

	private native void nativetibMapSet(String key, long msg, long map)
            throws FTLException;

	private native void nativetibMapSet(String key, long msg, long lock, long map)
            throws FTLException;

	private native void nativetibMapSet(String[] key, long[] msg, long map)
            throws FTLException;

	private native void nativetibMapSet(String[] key, long[] msg, long lock, long map)
            throws FTLException;

	private native long nativetibMapGet(String key, long map)
            throws FTLException;

    private native long nativetibMapGet(String key, long lock, long map)
            throws FTLException;

	private native void nativetibMapRemove(String key, long map)
            throws FTLException;

    private native void nativetibMapRemove(String key, long lock, long map)
            throws FTLException;

	private native long createNativeTibMapIterator(TibProperties props, long map)
            throws FTLException;

	private native long createNativeTibMapIterator(TibProperties props, long map, long lock)
            throws FTLException;

	protected long peer;
	protected String endpointName;
    protected String mapName;
    protected TibProperties props;

	public TibMapImpl(long peer) throws FTLException
    {
		this.peer = peer;
	}

    @Override
	public void close() throws FTLException
    {
		// The handle is not cleared here, so getPeer still returns it after close.
		nativeTibMapClose(peer);
	}

	public long getPeer()
    {
		return peer;
	}

	@Override
	public void set(String key, Message value) throws FTLException
    {
		NativeMessage m = (NativeMessage) value;
		// A null value throws NullPointerException at m.msg before any native call is made.
		nativetibMapSet(key, m.msg, peer);
	}

	@Override
	public void set(String key, Message value, TibLock lock) throws FTLException
    {
        NativeMessage m = (NativeMessage) value;
        NativeTibLock l = (NativeTibLock) lock;
        // A null lock throws NullPointerException at getPeer before the native call.
        nativetibMapSet(key, m.msg, l.getPeer(), peer);
    }

    @Override
	public void set(String[] keys, Message[] values) throws FTLException
    {
		// Only null arrays are rejected here; a null element throws NullPointerException in the
		// loop, and unequal array lengths go to the native call unchanged.
		if (keys == null || values == null)
			throw new FTLException("keys/values cannot be null");
		// The handle array is sized from values, so three messages give three handles in the same
		// order as the keys.
		long[] msg = new long[values.length];
		for (int i = 0; i < msg.length; i++)
			msg[i] = ((NativeMessage) values[i]).msg;
		nativetibMapSet(keys, msg, peer);
	}

	@Override
	public void set(String[] keys, Message[] values, TibLock lock) throws FTLException
    {
		if (keys == null || values == null)
			throw new FTLException("keys/values cannot be null");
        NativeTibLock l = (NativeTibLock) lock;
        long[] msg = new long[values.length];
        for (int i = 0; i < msg.length; i++)
            msg[i] = ((NativeMessage) values[i]).msg;
        nativetibMapSet(keys, msg, l.getPeer(), peer);
	}

	@Override
	public Message get(String key) throws FTLException
    {
		long msg = nativetibMapGet(key, peer);
		NativeMessage m = null;
		// A zero handle yields null rather than a wrapped message.
		if (msg != 0)
			m = NativeMessage.requestMessage(msg);
		return m;
	}

    @Override
    public Message get(String key, TibLock lock) throws FTLException
    {
        // Same as get(String) but passes the lock handle between key and map.
        long msg = nativetibMapGet(key, ((NativeTibLock) lock).getPeer(), peer);
        NativeMessage m = null;
        if (msg != 0)
            m = NativeMessage.requestMessage(msg);
        return m;
    }

    @Override
	public void remove(String key) throws FTLException
    {
		nativetibMapRemove(key, peer);
	}

	@Override
	public void remove(String key, TibLock lock) throws FTLException
    {
        nativetibMapRemove(key, ((NativeTibLock) lock).getPeer(), peer);
    }

	@Override
	public TibMapIterator createIterator(TibProperties props)  throws FTLException
    {
		long iterator = createNativeTibMapIterator(props, peer);
		TibMapIteratorImpl im = null;

		if (iterator != 0)
			im = new TibMapIteratorImpl(iterator);

		return im;
	}

	@Override
	public TibMapIterator createIterator(TibLock lock, TibProperties props) throws FTLException
    {
        TibMapIteratorImpl im = null;
        // Here the lock handle follows the map handle, unlike in the set, get and remove variants.
        long iterator = createNativeTibMapIterator(props, peer, ((NativeTibLock) lock).getPeer());

        if (iterator != 0)
            im = new TibMapIteratorImpl(iterator);

        return im;
	}
}
