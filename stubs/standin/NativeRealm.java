/*
 * Answers realm calls through handle numbers: most methods first look up the Client behind the
 * realm handle, then register new objects in Handles, and publishers, subscribers, queues, locks
 * and maps are handed to the client's own() with a close action so that it can release them.
 */
package standin;

import com.tibco.ftl.ContentMatcher;
import com.tibco.ftl.EventQueue;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.NotificationHandler;
import com.tibco.ftl.Publisher;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeRealm.
 */
public final class NativeRealm {

	private NativeRealm() {
	}

	static Client client(long realm) {
		return Handles.get(realm, Client.class, "realm");
	}

	public static String getServerUrl(com.tibco.ftl.jni.NativeRealm self, long realm) {
		return client(realm).url;
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeRealm self, long realm) {
		client(realm).close(realm);
	}

	public static long createNativeMessage(com.tibco.ftl.jni.NativeRealm self, String format, long realm) {
		client(realm);
		return Handles.add(new Msg(format));
	}

	public static long createNativeMessageFromBytes(com.tibco.ftl.jni.NativeRealm self, byte[] bytes, int length, long realm) {
		client(realm);
		return Handles.add(Msg.decode(bytes, length));
	}

	public static long createNativeFieldRef(com.tibco.ftl.jni.NativeRealm self, String name) {
		return Handles.add(new NativeMessageFieldRef.Ref(name));
	}

	/** A JSON object whose values are strings, integers or booleans. */
	public static long createNativeCM(com.tibco.ftl.jni.NativeRealm self, String text, long realm) {
		client(realm);
		JSONObject matcher;
		try {
			matcher = new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			throw new FTLInvalidArgumentException("Invalid content matcher: " + text);
		}
		for (String key : matcher.keySet()) {
			Object value = matcher.get(key);
			if (!(value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean)) {
				throw new FTLInvalidArgumentException("Invalid content matcher value for " + key + ": " + value);
			}
		}
		return Handles.add(matcher);
	}

	public static long createNativeEventQueue(com.tibco.ftl.jni.NativeRealm self, TibProperties eqProps, long realm) throws FTLException {
		Client client = client(realm);
		Props props = Props.of(eqProps);
		int policy = props.get(EventQueue.PROPERTY_INT_DISCARD_POLICY, Integer.class, EventQueue.DISCARD_NONE);
		int maxEvents = props.get(EventQueue.PROPERTY_INT_DISCARD_POLICY_MAX_EVENTS, Integer.class, 0);
		if (policy != EventQueue.DISCARD_NONE && maxEvents <= 0) {
			throw new FTLInvalidArgumentException("A discard policy needs a positive " + EventQueue.PROPERTY_INT_DISCARD_POLICY_MAX_EVENTS);
		}
		Queue q = new Queue(client, props.get(EventQueue.PROPERTY_STRING_NAME, String.class, ""), policy, maxEvents,
				props.get(EventQueue.PROPERTY_INT_DISCARD_POLICY_DISCARD_AMOUNT, Integer.class, 1));
		return client.own(q, () -> NativeEventQueue.close(q));
	}

	/** A disabled client may create no publishers or subscribers. */
	private static Client enabled(long realm) throws FTLIllegalStateException {
		Client client = client(realm);
		if (client.disabled) {
			throw new FTLIllegalStateException("Client " + client.appName + " is disabled by the realm server.");
		}
		return client;
	}

	public static long createNativePublisher(com.tibco.ftl.jni.NativeRealm self, String target, TibProperties props, long realm) throws FTLException {
		Client client = enabled(realm);
		boolean release = Props.of(props).get(Publisher.PROPERTY_BOOL_RELEASE_MSGS_TO_SEND, Boolean.class, false);
		return client.own(new NativePublisher.Pub(client, target, release), () -> { });
	}

	private static long subscribe(Client client, Sub sub) {
		client.server.subscribers.add(sub);
		return client.own(sub, sub::close);
	}

	public static long createNativeSubscriber(com.tibco.ftl.jni.NativeRealm self, String target, ContentMatcher cm, TibProperties props, long realm) throws FTLException {
		Client client = enabled(realm);
		JSONObject matcher = cm == null ? null : Handles.get(((com.tibco.ftl.jni.NativeContentMatcher) cm).getPeer(), JSONObject.class, "content matcher");
		return subscribe(client, new Sub(client, target, matcher, false, Props.of(props)));
	}

	public static long createNativeSubscriberOnInbox(com.tibco.ftl.jni.NativeRealm self, String endpoint, TibProperties props, long realm) throws FTLException {
		Client client = enabled(realm);
		return subscribe(client, new Sub(client, endpoint, null, true, new Props()));
	}

	/** A disabled client's handler is told so at once. */
	public static void addNativeNotificationHandler(com.tibco.ftl.jni.NativeRealm self, NotificationHandler handler, long realm) {
		// Unlike the library, which keeps the handler for later notifications, this stub never
		// stores it and only calls it at once when the client is already disabled.
		Client client = client(realm);
		if (client.disabled && handler != null) {
			handler.onNotification(NotificationHandler.CLIENT_DISABLED, "Client " + client.appName + " was disabled by the realm server.");
		}
	}

	/** A lock on a name; destroying it, or closing the realm, returns the name if it holds it. */
	public static long createNativeLock(com.tibco.ftl.jni.NativeRealm self, String name, long realm, TibProperties props) {
		Client client = client(realm);
		NativeTibLock.Lock lock = new NativeTibLock.Lock(client, name);
		return client.own(lock, lock::giveBack);
	}

	public static long createNativeTibmap(com.tibco.ftl.jni.NativeRealm self, String mapName, String keyFieldName, TibProperties props, long realm) {
		Client client = client(realm);
		return client.own(new TibMapImpl.MapRef(client, mapName), () -> { });
	}

	public static void nativeRemoveMap(com.tibco.ftl.jni.NativeRealm self, String mapName, String keyFieldName, TibProperties props, long realm) {
		Server server = client(realm).server;
		synchronized (server.maps) {
			server.maps.remove(mapName);
		}
	}

	/** Deletes a durable and what it keeps. */
	public static void unsubscribeNativeSubscriber(com.tibco.ftl.jni.NativeRealm self, String endpoint, String durableName, long realm) throws FTLNotFoundException {
		Server server = client(realm).server;
		synchronized (server) {
			if (server.durables.remove(Arrays.asList(endpoint, durableName)) == null) {
				throw new FTLNotFoundException("No durable " + durableName + " on endpoint " + endpoint);
			}
		}
	}
}
