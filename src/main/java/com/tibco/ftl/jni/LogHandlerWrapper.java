/*
 * Adapts a LogHandler for setNativeLogHandler: log builds a TibDateTime from seconds and
 * nanoseconds and forwards it with the message.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.LogHandler;
import com.tibco.ftl.TibDateTime;

class LogHandlerWrapper {
    protected LogHandler handler;
    
    public LogHandlerWrapper(LogHandler handler) {
        this.handler = handler;
    }
    
    public void log(long sec, long nsec, String message) {
        TibDateTime dt = new TibDateTime();
        dt.set(sec, nsec);
        handler.log(dt, message);
    }
}
