/*
 * Timer handle whose peer NativeEventQueue.createTimer fills in after registering it.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.EventTimer;

public class NativeEventTimer implements EventTimer {
    
    protected long peer;
 
    protected NativeEventTimer(long peer){
        this.peer = peer;
    }
    
    public long getPeer() {
        return peer;
    }
}
