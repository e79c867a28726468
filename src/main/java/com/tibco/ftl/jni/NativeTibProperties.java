/*
 * Holds a native properties handle and forwards every typed get and set, as well as remove and
 * exists, to a native call with that handle. A handle comes either from a new native object made
 * by the public constructor or from a realm through getRealmProperties. destroy releases the
 * handle once and sets it to zero, after which isValid is false; NativeRealm.createSubscriber
 * checks isValid before using caller properties. Message values cross as raw message handles and
 * are wrapped with NativeMessage.requestMessage when read.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

public class NativeTibProperties implements TibProperties
{
    private native long nativeCreateTibProperties() throws FTLException;
    private native boolean nativeGetBoolean(String key, long props) throws FTLException;
    private native void nativeSetBoolean(String key, boolean value, long props) throws FTLException;
    private native String nativeGetString(String key, long props)  throws FTLException;
    private native void nativeSetString(String key, String value, long props)  throws FTLException;
    private native int nativeGetInt(String key, long props)  throws FTLException;
    private native void nativeSetInt(String key, int value, long props)  throws FTLException;
    private native long nativeGetLong(String key, long props)  throws FTLException;
    private native void nativeSetLong(String key, long value, long props)  throws FTLException;
    private native double nativeGetDouble(String key, long props) throws FTLException;
    private native void nativeSetDouble(String key, double value, long props) throws FTLException;
    private native boolean nativeRemove(String key, long props)  throws FTLException;
    private native boolean nativeExists(String key, long props);
    private native void reallyDestroy(long props);
    private static native long nativeGetRealmProperties(long realm) throws FTLException;
    private native long nativeGetMessage(String key, long props) throws FTLException;
    private native void nativeSetMessage(String key, long nm, long props) throws FTLException;


    public void destroy()
    {
        // Zero means never created or already destroyed, so a second destroy throws instead of
        // releasing the handle again.
        if (tibprops == 0) {
            throw new FTLInvalidArgumentException("Properties were already destroyed.");
        }
        reallyDestroy(tibprops);
        tibprops = 0;
    }

    public boolean isValid()
    {
       return tibprops != 0;
    }

    /**
     * Native handle, zero after destroy; the getters and setters pass it on without checking.
     */
    protected long tibprops;

    /**
     * Private so that only getRealmProperties can wrap an existing handle.
     */
    private NativeTibProperties(long peer)
    {
        this.tibprops = peer;
    }

    public NativeTibProperties() throws FTLException
    {
        this.tibprops = nativeCreateTibProperties();
    }

    static NativeTibProperties getRealmProperties(NativeRealm realm) throws FTLException
    {
        // Each call wraps a fresh handle fetched from the realm.
        long realmProps = nativeGetRealmProperties(realm.getPeer());
        return new NativeTibProperties(realmProps);
    }

    public boolean getBoolean(String key) throws FTLException
    {
        return nativeGetBoolean(key, this.tibprops);
    }

    public void set(String key, boolean value) throws FTLException
    {
        nativeSetBoolean(key, value, this.tibprops);
    }

    public String getString(String key)  throws FTLException
    {
        return nativeGetString(key, this.tibprops);
    }

    public Message getMessage(String key) throws FTLException {
        // The returned handle is wrapped without a zero check, unlike the message creators in
        // NativeRealm.
        return NativeMessage.requestMessage(nativeGetMessage(key, this.tibprops));
    }

    public void set(String key, String value)  throws FTLException
    {
        nativeSetString(key, value, this.tibprops);
    }

    public void set(String key, Message value) throws FTLException
    {
        // Casting null succeeds, so a null value reaches the else branch and is stored as handle
        // zero.
        NativeMessage nativeValue = (NativeMessage)value;
        if (value != null)
            nativeSetMessage(key, nativeValue.msg, this.tibprops);
        else
            nativeSetMessage(key, 0, this.tibprops);
    }

    public int getInt(String key)  throws FTLException
    {
        return nativeGetInt(key, this.tibprops);
    }

    public void set(String key, int value) throws FTLException
    {
        nativeSetInt(key, value, this.tibprops);
    }

    public long getLong(String key)  throws FTLException
    {
        return nativeGetLong(key, this.tibprops);
    }

    public void set(String key, long value)  throws FTLException
    {
        nativeSetLong(key, value, this.tibprops);
    }

    public double getDouble(String key) throws FTLException {
        return nativeGetDouble(key, this.tibprops);
    }

    public void set(String key, double value) throws FTLException {
        nativeSetDouble(key, value, this.tibprops);
    }

    public long getPeer()
    {
        return this.tibprops;
    }

    public boolean remove(String key)  throws FTLException
    {
        return nativeRemove(key, this.tibprops);
    }

    public boolean exists(String key)
    {
        return nativeExists(key, this.tibprops);
    }
}
