package standin;

import com.tibco.ftl.Message;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativePublisher.
 */
public final class NativePublisher {

	/** A publisher on an endpoint; with release set it frees each message it has sent. */
	static final class Pub {
		final Client client;
		final String endpoint;
		final boolean release;

		Pub(Client client, String endpoint, boolean release) {
			this.client = client;
			this.endpoint = endpoint;
			this.release = release;
		}
	}

	private NativePublisher() {
	}

	private static Pub pub(long pub) {
		return Handles.get(pub, Pub.class, "publisher");
	}

	private static Msg msg(long msg) {
		return Handles.get(msg, Msg.class, "message");
	}

	/** Frees a sent message when the publisher releases what it sends. */
	private static void sent(Pub p, long msg) {
		if (p.release) {
			Handles.remove(msg, Msg.class, "message").free();
		}
	}

	public static void reallyClose(com.tibco.ftl.jni.NativePublisher self, long pub) {
		pub(pub).client.release(pub);
	}

	public static void nativeSend(com.tibco.ftl.jni.NativePublisher self, long msg, long pub) {
		Pub p = pub(pub);
		p.client.server.send(p.endpoint, msg(msg));
		sent(p, msg);
	}

	public static void nativeSend(com.tibco.ftl.jni.NativePublisher self, ByteBuffer msgs, long count, long pub) {
		Pub p = pub(pub);
		for (int i = 0; i < count; i++) {
			p.client.server.send(p.endpoint, msg(msgs.getLong(8 * i)));
		}
		for (int i = 0; i < count; i++) {
			sent(p, msgs.getLong(8 * i));
		}
	}

	/** Puts a copy on the inbox subscriber's queue; a closed one drops it. */
	public static void nativeSendToInbox(com.tibco.ftl.jni.NativePublisher self, Message message, long msgPeer, long inbox, long pub) {
		Pub p = pub(pub);
		Handles.get(inbox, Inbox.class, "inbox").subscriber.deliver(msg(msgPeer).copy(), false);
		sent(p, msgPeer);
	}
}
