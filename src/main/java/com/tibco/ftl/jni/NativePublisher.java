/*
 * Sends messages through a native publisher handle, singly, as an array, or to an inbox. When
 * ownMessagesOnSend is set, each sent message is destroyed on the Java side right after its native
 * send returns; a send that throws skips that step.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;
import com.tibco.ftl.Message;
import com.tibco.ftl.Publisher;

import java.nio.ByteBuffer;

public class NativePublisher implements Publisher {

    private native void reallyClose(long pub) throws FTLException;
    private native void nativeSend(long msg, long pub) throws FTLException;
    private native void nativeSendToInbox(Message msg, long msgPeer, long inbox, long pub) throws FTLException;
    private native void nativeSend(ByteBuffer msgs, long count, long pub) throws FTLException;

    protected final long pub;
    protected final boolean ownMessagesOnSend;
    
    protected NativePublisher(long peer, boolean ownMessagesOnSend) {

        pub = peer;
        this.ownMessagesOnSend = ownMessagesOnSend;
    }

    /* (non-Javadoc)
     * @see com.tibco.ftl.Publisher#close()
     */
    public void close() throws FTLException {
        
        reallyClose(pub);
    }
    
    /* (non-Javadoc)
     * @see com.tibco.ftl.Publisher#send(com.tibco.ftl.Message)
     */
    @Override
    public void send(Message msg) throws FTLException {
        // The cast requires a NativeMessage; only its msg handle goes to native code.
        nativeSend(((NativeMessage)msg).msg, pub);
        if(ownMessagesOnSend) {
            ((NativeMessage)msg).destroy(false, true, false);
        }
    }
    
    /* (non-Javadoc)
     * @see com.tibco.ftl.Publisher#send(com.tibco.ftl.Message[], int)
     */
    @Override
    public void send(Message[] msgs, int count) throws FTLException {
        // Only the first count entries are sent and, when owning, destroyed; entries after them
        // are left untouched.
        nativeSend(NativeMessage.getPeerArray(msgs, count), count, pub);
        if(ownMessagesOnSend) {
            for(int idx = 0; idx < count; ++idx) {
                ((NativeMessage)msgs[idx]).destroy(false, true, false);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.tibco.ftl.Publisher#send(com.tibco.ftl.Message[])
     */
    @Override
    public void send(Message[] msgs) throws FTLException {
        // Sends the whole array; a null array throws NullPointerException on msgs.length.
        send(msgs, msgs.length);
    }

    @Override
    public void sendToInbox(Inbox inbox, Message msg) throws FTLException {
        // Both the Message object and its handle are passed; the inbox must be a NativeInbox or
        // the cast throws ClassCastException.
        nativeSendToInbox(msg, ((NativeMessage)msg).msg, ((NativeInbox)inbox).getPeer(), pub);
        if(ownMessagesOnSend) {
            ((NativeMessage)msg).destroy(false, true, false);
        }
    }
    
    public long getPeer() {
        return pub;
    }
};
