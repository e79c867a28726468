/*
 * Wraps a native lock handle and its name, forwarding request, steal, return and destroy to native
 * calls on that handle. request passes back the native boolean result. destroy does not clear the
 * handle, so getPeer keeps returning it afterwards.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.TibLock;

public class NativeTibLock implements TibLock {

    private native boolean nativeRequestLock(long lock) throws FTLException;
    private native void nativeStealLock(long lock) throws FTLException;
    private native void nativeReturnLock(long lock) throws FTLException;
    private native void nativeDestroy(long lock) throws FTLException;

    protected long lock;
    protected String lockName;
    protected String endpointName;

    public long getPeer()
    {
        return lock;
    }

    protected NativeTibLock(long peer, String name)
    {
        lock = peer;
        lockName = name;
    }

    public boolean request() throws FTLException {
        return nativeRequestLock(getPeer());
    }

    public void steal() throws FTLException {
        nativeStealLock(getPeer());
    }

    public void returnLock() throws FTLException {
        nativeReturnLock(getPeer());
    }

    public void destroy() throws FTLException {
        nativeDestroy(getPeer());
    }
}
