/*
 * Wraps a native event queue handle and runs dispatch on the calling thread. addSubscriber and
 * createTimer register listeners, subscribers and timers in an ObjectList and give their int
 * indices to native code. dispatch reads indices back from a thread-local direct buffer, looks the
 * objects up and calls messagesReceived or timerFired. Message handles arrive in a second
 * thread-local buffer and become a list that is destroyed or released after the listener, unless
 * the subscriber owns its messages; durable non-inbox subscriptions then get acks and accepts
 * sent.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.EventQueue;
import com.tibco.ftl.EventTimer;
import com.tibco.ftl.EventTimerListener;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.InboxSubscriber;
import com.tibco.ftl.Message;
import com.tibco.ftl.Subscriber;
import com.tibco.ftl.SubscriberListener;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NativeEventQueue implements EventQueue {
    /**
     * Per-thread direct buffer of three native-order ints (12 bytes) that native dispatch fills;
     * dispatch reads object indices at byte offsets 0 and 4. Being direct lets native code write
     * into it in place.
     */
    private static final ThreadLocal<ByteBuffer> tlListeners = new ThreadLocal<ByteBuffer>() {
        @Override
        protected ByteBuffer initialValue() {
            return ByteBuffer.allocateDirect(3*Integer.SIZE/Byte.SIZE).order(ByteOrder.nativeOrder());
        }
    };

    /**
     * Per-thread direct buffer of 100 longs plus 8 bytes (808 bytes) that native dispatch fills
     * with message handles for NativeMessage.getTLMessageList.
     */
    private static final ThreadLocal<ByteBuffer> tlList = new ThreadLocal<ByteBuffer>() {
        @Override
        protected ByteBuffer initialValue() {
            return ByteBuffer.allocateDirect(100*Long.SIZE/Byte.SIZE+8).order(ByteOrder.nativeOrder());
        }
    };

    protected final long eventqueue;
    
    protected NativeEventQueue(long peer) {

        eventqueue = peer;
    }

    private native void reallyDestroy(long peer) throws FTLException;

    private native void addNativeSubscriber(Subscriber sub,
                                            int subIndex, 
                                            SubscriberListener listener, 
                                            int listenerIndex, 
                                            long peer, 
                                            long subPeer) throws FTLException;

    private native void removeNativeSubscriber(Subscriber sub, 
                                               long peer, 
                                               long subPeer) throws FTLException;

    private native void nativeReleaseMessages() throws FTLException;

    private native long startNativeTimer(long peer, 
                                         double interval,
                                         NativeEventTimer timer,
                                         int timerIndex,
                                         EventTimerListener listener,
                                         int listenerIndex) throws FTLException;

    private native void stopNativeTimer(NativeEventTimer timer, 
                                        long peer, 
                                        long timerPeer) throws FTLException;

    private native void sendAcksAndAccepts(long peer) throws FTLException;

    private native int dispatch(double timeout, 
                                long peer, 
                                ByteBuffer listeners, 
                                ByteBuffer list) throws FTLException;

    private native long count(long peer) throws FTLException;
    
    
    /**
     * Maps the int indices handed to native code back to the listener, subscriber and timer
     * objects they were issued for.
     */
    private final ObjectList objects = new ObjectList();
    
    private void removeFromObjectList(int index, int listenerIndex) {
        if(index >= 0) {
            objects.remove(index);
        }
        if(listenerIndex >= 0) {
            objects.remove(listenerIndex);
        }
    }

    /**
     * Index table whose freed slots are reused: remove nulls the slot and pushes its index, and
     * add polls that stack before growing, so the most recently freed index comes back first.
     * Example: add A gives 0, add B gives 1, remove(0), then add C gives 0. Every method is
     * synchronized so registration and lookup from different threads see one consistent list.
     */
    private class ObjectList {
        private final List<Object> activeList = new ArrayList<Object>();
        private final Deque<Integer> freeSlotList = new ArrayDeque<Integer>();
        
        private synchronized int add(Object obj) {
            
            Integer index = freeSlotList.poll();
            if(index != null) {
                activeList.set(index, obj);
            }
            else {
                index = activeList.size();
                activeList.add(obj);
            }
            
            return index;
        }
        private synchronized Object get(int index) {
            return activeList.get(index);
        }
        private synchronized void remove(int index) {
            activeList.set(index, null);
            freeSlotList.push(index);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.EventQueue#addSubscriber(com.tibco.ftl.Subscriber,
     * com.tibco.ftl.SubscriberListener)
     */
    @Override
    public void addSubscriber(Subscriber sub, 
                              SubscriberListener listener)
            throws FTLException {
        if (sub == null) {
            throw new FTLInvalidArgumentException("Subscriber cannot be null.");
        }
        if (listener == null) {
            throw new FTLInvalidArgumentException("Subscriber Listener cannot be null.");
        }

        // The cast requires a NativeSubscriber; any other Subscriber implementation throws
        // ClassCastException here.
        NativeSubscriber handle = (NativeSubscriber) sub;
        
        // The listener is registered before the subscriber, so with no free slots the indices are
        // consecutive, such as 0 then 1; dispatch later expects the subscriber index at buffer
        // offset 0 and the listener index at offset 4.
        int listenerIndex = objects.add(listener);
        int subIndex = objects.add(handle);

        addNativeSubscriber(sub,
                            subIndex,
                            listener, 
                            listenerIndex, 
                            eventqueue, 
                            handle.getPeer());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tibco.ftl.EventQueue#removeSubscriber(com.tibco.ftl.Subscriber)
     */
    @Override
    public void removeSubscriber(Subscriber sub) throws FTLException {

        if (sub == null) {
            throw new FTLInvalidArgumentException("Argument to remove cannot be null.");
        }

        NativeSubscriber handle = (NativeSubscriber) sub;
        removeNativeSubscriber(handle, eventqueue, handle.getPeer());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tibco.ftl.EventQueue#createTimer(double,
     * com.tibco.ftl.EventTimerListener)
     */
    @Override
    public EventTimer createTimer(double interval, 
                                  EventTimerListener listener)
            throws FTLException {

        // The timer starts with peer 0 and is registered first so its index can go to
        // startNativeTimer; its real handle is stored from the native result before it is
        // returned. Here the timer index is taken before the listener index, the reverse of
        // addSubscriber.
        NativeEventTimer ret = new NativeEventTimer(0);
        int timerIndex = objects.add(ret);
        int listenerIndex = objects.add(listener);
        
        ret.peer = startNativeTimer(eventqueue,
                                    interval, 
                                    ret, 
                                    timerIndex, 
                                    listener,
                                    listenerIndex);
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.EventQueue#destroyTimer(com.tibco.ftl.EventTimer)
     */
    @Override
    public void destroyTimer(EventTimer timer) throws FTLException {
        
        // A null timer is ignored, unlike null arguments to addSubscriber, which throw.
        if(timer == null) return;

        stopNativeTimer((NativeEventTimer)timer,
                        eventqueue,
                        ((NativeEventTimer)timer).peer);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.EventQueue#dispatch()
     */
    @Override
    public void dispatch() throws FTLException {

        dispatch(-1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.EventQueue#dispatch(long, java.util.concurrent.TimeUnit)
     */
    @Override
    public void dispatch(long timeout, TimeUnit unit) throws FTLException {
    	// The cast to double before dividing keeps the fraction: 1500 ms becomes 1,500,000,000 ns
    	// and then 1.5 seconds, where integer division would give 1.
    	dispatch((double)unit.toNanos(timeout)/1000000000);
    }
    
    @Override
    public void dispatchNow() throws FTLException {

        dispatch(0.0);
    }
    
    private SubscriberListener getListener(int index) {
        return (SubscriberListener) objects.get(index);
    }
    
    private NativeSubscriber getSubscriber(int index) {
        return (NativeSubscriber) objects.get(index);
    }
    
    private EventTimerListener getTimerListener(int index) {
        return (EventTimerListener) objects.get(index);
    }
    
    private NativeEventTimer getTimer(int index) {
        return (NativeEventTimer) objects.get(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.EventQueue#dispatch(double)
     */
    @Override
    public void dispatch(double timeout) throws FTLException {

        // Each thread has its own pair of buffers, so threads dispatching the same queue do not
        // overwrite each other's indices or message handles.
        ByteBuffer listeners = tlListeners.get();
        ByteBuffer list = tlList.get();
        
        // The result picks the case: a positive value means messages arrived, TIMER_MSG_COUNT
        // means a timer fired, and any other value, such as 0, runs no callback.
        int event = dispatch(timeout,
                             eventqueue, 
                             listeners,
                             list);

        if (event > 0) {
            
            NativeSubscriber sub = getSubscriber(listeners.getInt(0));
            SubscriberListener listener = getListener(listeners.getInt(4));
           
            // Decided before the listener runs: only durable subscribers that are not inbox
            // subscribers get acks and accepts.
            boolean sendAcksAndAccepts = false;
            if(!(sub instanceof InboxSubscriber) && sub.getDurable()){
                sendAcksAndAccepts = true;
            }
            
            ArrayList<Message> messageList = NativeMessage.getTLMessageList(list);

            // The listener runs on this thread. If it throws, the messages are still destroyed or
            // released below, but no acks are sent.
            try {
                listener.messagesReceived(messageList, this);
            }
            finally {
                // When the subscriber owns its messages they are not destroyed here; otherwise
                // each one is destroyed and the native side is told to release them.
                if(!sub.getOwnMsg()){
                  
                    int mlSize = messageList.size();
                    for (int i = 0; i < mlSize; i++) {
                        ((NativeMessage)messageList.get(i)).destroy(false, true, true);
                    }
                    nativeReleaseMessages();
                }

                // Clearing in the finally block leaves no message references in the list once
                // dispatch returns, even after a listener throws.
                messageList.clear();
            }

            if (sendAcksAndAccepts) {
                sendAcksAndAccepts(eventqueue); 
            }
        }
        else if (event == TIMER_MSG_COUNT) {
            // For a timer event, offset 0 holds the timer index and offset 4 the listener index,
            // the values createTimer registered.
            NativeEventTimer timer = getTimer(listeners.getInt(0));
            EventTimerListener listener = getTimerListener(listeners.getInt(4));
            
            listener.timerFired(timer, this);
        }
    }

    /**
     * Sentinel native dispatch result for a fired timer; being negative, it cannot clash with a
     * positive message count.
     */
    private static final int TIMER_MSG_COUNT = -1;

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.EventQueue#destroy()
     */
    @Override
    public void destroy() throws FTLException {

        reallyDestroy(eventqueue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.EventQueue#count()
     */
    @Override
    public long count() throws FTLException {
        return count(eventqueue);
    }

    public long getPeer() {
        return eventqueue;
    }
};
