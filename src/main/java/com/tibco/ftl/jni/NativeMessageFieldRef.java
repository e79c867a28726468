/*
 * Field reference over a native handle that can be reused: the name is cached in fieldName, and
 * refreshFieldName reloads it from native code after peer changes, as NativeMessageIterator.next
 * does.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.MessageFieldRef;

public class NativeMessageFieldRef implements MessageFieldRef {

    protected String fieldName;
    protected long peer;

    native String getCurrentFieldName(long peer);

    void refreshFieldName() {
        fieldName = getCurrentFieldName(peer);
    }

    private native void reallyDestroy(long peer);

    /**
     * A null name and a zero peer are accepted here; the iterator creates its reference that way
     * and fills both in later.
     */
    protected NativeMessageFieldRef(String name, long ref) {

        fieldName = name;
        peer = ref;
    }
    
    /* (non-Javadoc)
     * @see com.tibco.ftl.MessageFieldRef#destroy()
     */
    @Override
    public void destroy() {
        reallyDestroy(peer);
    }

    /* (non-Javadoc)
     * @see com.tibco.ftl.MessageFieldRef#getFieldName()
     */
    @Override
    public String getFieldName() {
        return fieldName;
    }

    public long getPeer() {
        return peer;
    }
};
