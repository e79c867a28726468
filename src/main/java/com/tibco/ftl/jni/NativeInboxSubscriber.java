/*
 * Inbox subscriber whose getInbox asks native code for the inbox of the inherited sub handle,
 * returning a new NativeInbox on each call or null when the result is not positive.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.Inbox;
import com.tibco.ftl.InboxSubscriber;

public class NativeInboxSubscriber extends NativeSubscriber implements InboxSubscriber {
    protected NativeInboxSubscriber(long peer) {
        super(peer);
    }
    
    private native long getNativeInbox(long peer);
            
    @Override
    public Inbox getInbox() {
        NativeInbox ret = null;
                
        long inbox = getNativeInbox(this.sub);
        
        if(inbox > 0) {
            ret = new NativeInbox(inbox);
        }
        
        return ret;
    }
}
