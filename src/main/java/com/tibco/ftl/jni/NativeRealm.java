/*
 * Wraps a native realm handle and turns each create call into a native call that returns a raw
 * handle. A nonzero handle is wrapped in the matching Java wrapper class, and a zero handle makes
 * the method return null. Most native calls receive the realm field, so it must hold the handle
 * given to the constructor until close sets it to zero. The ftl field, set through setFTL, is
 * destroyed by close after the realm itself. createSubscriber adds a property before its native
 * call, and may create and destroy a temporary properties object to do so.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.ContentMatcher;
import com.tibco.ftl.EventQueue;
import com.tibco.ftl.FTL;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.InboxSubscriber;
import com.tibco.ftl.Message;
import com.tibco.ftl.MessageFieldRef;
import com.tibco.ftl.NotificationHandler;
import com.tibco.ftl.Publisher;
import com.tibco.ftl.Realm;
import com.tibco.ftl.Subscriber;
import com.tibco.ftl.TibLock;
import com.tibco.ftl.TibMap;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

public class NativeRealm implements Realm
{
    /**
     * Owning NativeFTL, set only through setFTL and possibly null; close destroys it after the
     * realm and then clears it, and skips it when null.
     */
    protected NativeFTL ftl;
    /**
     * Raw native realm handle; zero means closed, which is what isValid and getPeer report after
     * close.
     */
    protected long realm;
    protected long notificationHandlerRef;

    /**
     * Set to true on subscriber properties whenever explicit ack is absent or false; see
     * createSubscriber.
     */
    private static final String PROPERTY_IGNORE_AUTO_ACK =
            "com.tibco.ftl.client.subscriber.ignore.autoack";

    public NativeRealm(long peer)
    {
        realm = peer;
    }

    private native long createNativeCM(String matcher, long realm);
    private native long createNativeEventQueue(TibProperties eqProps, long realm);
    private native long createNativeFieldRef(String name);
    private native long createNativeMessage(String format, long realm);
    private native long createNativeMessageFromBytes(byte[] bytes, int length, long realm);
    private native long createNativePublisher(String target, TibProperties props, long realm) throws FTLException;
    private native long createNativeSubscriber(String target, ContentMatcher cm, TibProperties props, long realm) throws FTLException;
    private native long createNativeSubscriberOnInbox(String endpoint, TibProperties props, long realm) throws FTLException;
    private native void unsubscribeNativeSubscriber(String endpoint, String durableName, long realm) throws FTLException;
    private native void addNativeNotificationHandler(NotificationHandler notificationHandler, long realm) throws FTLException;
    private native String getServerUrl(long realm);
    private native long createNativeLock(String name, long realm, TibProperties props) throws FTLException;
    private native long createNativeTibmap(String mapName, String keyFieldName, TibProperties props,
            long realm) throws FTLException;
    private native void nativeRemoveMap(String mapName, String keyFieldName, TibProperties props, long realm) throws FTLException;
    private native void reallyDestroy(long realm) throws FTLException;

    public ContentMatcher createContentMatcher(String condition)
    {
        // A zero handle from the native side yields null rather than an exception, so callers must
        // check the result.
        long cm = createNativeCM(condition, realm);
        NativeContentMatcher ncm = null;

        if (cm != 0)
            ncm = new NativeContentMatcher(cm);

        return ncm;
     }

    public EventQueue createEventQueue()
    {
        // Delegates with null properties, which are handed unchanged to the native call.
        return createEventQueue(null);
    }

    public EventQueue createEventQueue(TibProperties eqProperties)
    {
        long pEQ = createNativeEventQueue(eqProperties, realm);
        NativeEventQueue eq = null;

        if (pEQ != 0)
            eq = new NativeEventQueue(pEQ);

        return eq;
    }

    public MessageFieldRef createMessageFieldRef(String path)
    {
        // Unlike the other create calls, no realm handle is passed, and the path is also kept in
        // the Java wrapper.
        long fr = createNativeFieldRef(path);
        NativeMessageFieldRef nfr = null;

        if (fr != 0)
            nfr = new NativeMessageFieldRef(path, fr);

        return nfr;
    }

    public Message createMessage(String format)
    {
        long m = createNativeMessage(format, realm);
        NativeMessage nm = null;

        if (m != 0)
            nm = NativeMessage.requestMessage(m);

        return nm;
    }

    public Message createMessage(byte[] bytes, int length)
    {
        // length is passed separately from the array, so the native side receives both.
        long m = createNativeMessageFromBytes(bytes, length, realm);
        NativeMessage nm = null;

        if (m != 0)
            nm = NativeMessage.requestMessage(m);

        return nm;
    }

    public Publisher createPublisher(String endpoint) throws FTLException
    {
        return createPublisher(endpoint, null);
    }

    public Publisher createPublisher(String endpoint, TibProperties props) throws FTLException
    {
        long pub = createNativePublisher(endpoint, props, realm);
        NativePublisher pPub = null;
        boolean releaseMsg = false;

        // The release flag is read only when props is given and contains the key; otherwise it
        // stays false when handed to NativePublisher.
        if ((props != null) && props.exists(Publisher.PROPERTY_BOOL_RELEASE_MSGS_TO_SEND))
            releaseMsg = props.getBoolean(Publisher.PROPERTY_BOOL_RELEASE_MSGS_TO_SEND);

        if (pub != 0)
            pPub = new NativePublisher(pub, releaseMsg);

        return pPub;
    }

    public Subscriber createSubscriber(String endpoint, ContentMatcher cm) throws FTLException
    {
        return createSubscriber(endpoint, cm, null);
    }

    public Subscriber createSubscriber(String endpoint, ContentMatcher cm,
                                       TibProperties props) throws FTLException
    {
        NativeSubscriber pSub = null;
        boolean propsCreated = false;
        boolean releaseMsg = false;
        long sub;
        // Both checks cast first, so a properties or matcher object of another implementation
        // fails with ClassCastException; a destroyed native object fails the validity test
        // instead.
        if (props != null && !((NativeTibProperties)props).isValid())
            throw new FTLInvalidArgumentException("Invalid Properties object.");

        if (cm != null &&!((NativeContentMatcher)cm).isValid())
            throw new FTLInvalidArgumentException("Invalid ContentMatcher Object");

        // With no caller properties, a temporary object is created so the ignore-autoack flag can
        // still be passed. It is destroyed before this method returns or throws.
        if (props == null) {
            props = FTL.createProperties();
            propsCreated = true;
        }

        // Example: props without the explicit-ack key, or with it false, get the ignore-autoack
        // key set to true, and only explicit ack true leaves it unset. When the caller passes
        // props, the key is written into that same object and stays there.
        if (!props.exists(Subscriber.PROPERTY_BOOL_EXPLICIT_ACK)
            || !props.getBoolean(Subscriber.PROPERTY_BOOL_EXPLICIT_ACK)) {
            props.set(PROPERTY_IGNORE_AUTO_ACK, true);
        }

        try {
            sub = createNativeSubscriber(endpoint, cm, props, realm);

            // Read from the same props after the native call, so a caller setting of the release
            // flag is honoured; it defaults to false.
            if (props.exists(Subscriber.PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK))
                releaseMsg = props.getBoolean(Subscriber.PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK);

            if (sub != 0)
            {
                pSub = new NativeSubscriber(sub);
                // Copies the native durable state into the cached field that getDurable returns.
                pSub.setDurable(pSub.isDurable());
                pSub.setOwnMsg(releaseMsg);
            }
        } finally {
            // Runs whether creation succeeded, returned zero or threw, so the temporary properties
            // never outlive this call.
            if (propsCreated) {
                props.destroy();
            }
        }

        return pSub;
     }

    public void unsubscribe(String endpoint, String durableName) throws FTLException
    {
        unsubscribeNativeSubscriber(endpoint, durableName, realm);
    }

    public InboxSubscriber createInboxSubscriber(String endpoint) throws FTLException
    {
        return createInboxSubscriber(endpoint, null);
    }

    public InboxSubscriber createInboxSubscriber(String endpoint, TibProperties props)
            throws FTLException
    {
        long pSub = createNativeSubscriberOnInbox(endpoint, props, realm);
        NativeInboxSubscriber nSub = null;

        if (pSub != 0)
            nSub = new NativeInboxSubscriber(pSub);

        return nSub;
    }

    public void setNotificationHandler(NotificationHandler handler) throws FTLException
    {
        addNativeNotificationHandler(handler, realm);
    }

    /**
     * The native realm is destroyed before the owning NativeFTL. Clearing realm and ftl keeps a
     * second close from destroying either again.
     */
    public void close() throws FTLException
    {
        // If reallyDestroy throws, realm keeps its handle and ftl is left undestroyed.
        reallyDestroy(realm);
        realm = 0;

        if (ftl != null) {
            this.ftl.destroy();
            this.ftl = null;
        }
    }

    public String getServerUrl() throws FTLException
    {
        return getServerUrl(realm);
    }

    public TibProperties getProperties() throws FTLException
    {
        // Each call returns a new wrapper around realm properties fetched from the native side.
        return NativeTibProperties.getRealmProperties(this);
    }

    public TibLock createLock(String lockName, TibProperties props) throws FTLException
    {
        // The realm handle is the middle argument here, with the properties last.
        long lock = createNativeLock(lockName, realm, props);
        NativeTibLock nativeLock = null;

        if (lock != 0)
            nativeLock = new NativeTibLock(lock, lockName);

        return nativeLock;
    }

    public NativeFTL getFTL()
    {
        return this.ftl;
    }

    public void setFTL(NativeFTL ftl)
    {
        this.ftl = ftl;
    }

    public boolean isValid()
    {
        return realm != 0;
    }

    public long getPeer()
    {
        return realm;
    }

    public TibMap createMap(String mapName, String keyFieldName, TibProperties props) throws FTLException
    {
        // A zero handle gives null; the map name and key field are not stored in the TibMapImpl.
        long map = createNativeTibmap(mapName, keyFieldName, props, realm);
        TibMapImpl nativeMap = null;

        if (map != 0)
            nativeMap = new TibMapImpl(map);

        return nativeMap;
    }

    public void removeMap(String mapName, String keyFieldName, TibProperties props) throws FTLException
    {
        // Takes the same name and key field as createMap and acts through the realm, without
        // needing a TibMapImpl.
        nativeRemoveMap(mapName, keyFieldName, props, realm);
    }
}
