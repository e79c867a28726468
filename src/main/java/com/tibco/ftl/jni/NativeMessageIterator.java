/*
 * Iterates a message's fields through a native iterator created from the message's handle. next
 * reuses a single NativeMessageFieldRef, pointing it at the next field and reloading its name, so
 * a reference returned earlier changes on the following call.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.MessageFieldRef;
import com.tibco.ftl.MessageIterator;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class NativeMessageIterator implements Iterator<MessageFieldRef>,MessageIterator{

    private native long nativeCreate(long msgPeer);
    private native void reallyDestroy(long peer);
    private native boolean nativeHasNext(long peer);
    private native long nativeGetNext(long peer);

    protected long peer = 0;
    NativeMessageFieldRef fieldRef = null;
    NativeMessageIterator next = null;
    NativeMessage msgObj = null;

    protected NativeMessageIterator(NativeMessage msg){
        this.msgObj = msg;
        peer = nativeCreate(msg.msg);
        fieldRef = new NativeMessageFieldRef(null,0);
    }

    void destroyDirectly() {
        reallyDestroy(peer);
        peer = 0;
    }

    /* (non-Javadoc)
     * @see com.tibco.ftl.MessageIterator#destroy()
     */
    @Override
    public void destroy() {
        // Delegates to the owning message rather than releasing the native iterator directly.
        msgObj.removeIterator(this);
    }

    @Override
    public boolean hasNext() {
        return nativeHasNext(peer);
    }
    @Override
    public MessageFieldRef next() {
        try {
            fieldRef.peer = nativeGetNext(peer);
        }catch (FTLInvalidArgumentException e) {
            throw new NoSuchElementException();
        }
        fieldRef.refreshFieldName();
        return fieldRef;
    }
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
