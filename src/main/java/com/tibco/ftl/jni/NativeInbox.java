/*
 * Holds a native inbox handle: destroy releases it and zeroes the handle, after which isValid is
 * false, while destroy(false) does nothing; copy asks native code for a new handle and returns
 * null when it gets 0.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;

public class NativeInbox implements Inbox {
    
    public NativeInbox(long peer) {
        this.peer = peer;
        
    }
    
    private native void reallyDestroy(long inbox);
    private native long reallyCopy(long inbox);

    protected long peer;

    @Override
    public void destroy() {
        destroy(true);
    }

    public void destroy(boolean isOriginal) {
        if(isOriginal) {
            reallyDestroy(peer);
            peer = 0;
        }
    }

    @Override
    public Inbox copy() throws FTLException {
        long newInbox = reallyCopy(peer);
        NativeInbox ret = null;
        
        if(newInbox != 0) {
            ret = new NativeInbox(newInbox);
        }
        
        return ret;
    }

    public boolean isValid() {
        return (peer != 0);
    }

    public long getPeer() {
        return peer;
    }
}
