/*
 * Holds a native content matcher handle that destroy releases once: the handle is then zeroed, so
 * isValid turns false and a second destroy throws FTLInvalidArgumentException.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.ContentMatcher;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

public class NativeContentMatcher implements ContentMatcher {

    protected long cm;

    protected NativeContentMatcher(long peer) {

        cm = peer;
    }

    private native void reallyDestroy(long peer);

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.ContentMatcher#destroy()
     */
    public void destroy() {

        if (cm == 0) {
            throw new FTLInvalidArgumentException("CM was already destroyed.");
        }

        reallyDestroy(cm);
        cm = 0;
    }

    public boolean isValid() {
        return (cm != 0);
    }

    public long getPeer() {
        return cm;
    }
};
