package standin;

import com.tibco.ftl.EventTimerListener;
import com.tibco.ftl.Subscriber;
import com.tibco.ftl.SubscriberListener;
import com.tibco.ftl.jni.NativeEventTimer;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Stand-in for the native libraries: the natives of com.tibco.ftl.jni.NativeEventQueue.
 */
public final class NativeEventQueue {

	private NativeEventQueue() {
	}

	static Queue queue(long peer) {
		return Handles.get(peer, Queue.class, "event queue");
	}

	/** Tells the project's queue object to forget the two indexes of a subscriber or timer. */
	static void removeFromObjectList(Object queueObject, int index, int listenerIndex) {
		try {
			Method m = com.tibco.ftl.jni.NativeEventQueue.class.getDeclaredMethod("removeFromObjectList", int.class, int.class);
			m.setAccessible(true);
			m.invoke(queueObject, index, listenerIndex);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Closes a queue: its subscribers leave it and its timers stop. */
	static void close(Queue q) {
		for (Sub sub : q.client.server.subscribers) {
			if (sub.queue == q) {
				sub.leaveQueue();
			}
		}
		Queue.Timer[] timers;
		synchronized (q) {
			timers = q.timers.toArray(new Queue.Timer[0]);
			q.timers.clear();
			q.closed = true;
			q.notifyAll();
		}
		for (Queue.Timer t : timers) {
			removeFromObjectList(t.queueObject, t.index, t.listenerIndex);
		}
	}

	public static void reallyDestroy(com.tibco.ftl.jni.NativeEventQueue self, long peer) {
		queue(peer).client.release(peer);
	}

	public static void addNativeSubscriber(com.tibco.ftl.jni.NativeEventQueue self, Subscriber subscriber, int subIndex, SubscriberListener listener, int listenerIndex, long peer, long subPeer) {
		Queue q = queue(peer);
		Sub sub = NativeSubscriber.sub(subPeer);
		synchronized (sub) {
			sub.queue = q;
			sub.index = subIndex;
			sub.listenerIndex = listenerIndex;
			sub.queueObject = self;
		}
		if (sub.durable != null) {
			sub.durable.flush();
		}
	}

	public static void removeNativeSubscriber(com.tibco.ftl.jni.NativeEventQueue self, Subscriber subscriber, long peer, long subPeer) {
		queue(peer);
		NativeSubscriber.sub(subPeer).leaveQueue();
	}

	/** Frees the messages of this thread's last dispatch. */
	public static void nativeReleaseMessages(com.tibco.ftl.jni.NativeEventQueue self) {
		for (Queue.Event e : Queue.lastDispatch.get()) {
			Handles.free(e.handle);
			e.msg.free();
		}
	}

	/** Acknowledges the durable messages of this thread's last dispatch, for subscribers without explicit ack. */
	public static void sendAcksAndAccepts(com.tibco.ftl.jni.NativeEventQueue self, long peer) {
		queue(peer);
		for (Queue.Event e : Queue.lastDispatch.get()) {
			if (e.sub.autoAck && e.msg.durable != null) {
				e.msg.durable.ack(e.msg);
			}
		}
	}

	public static long startNativeTimer(com.tibco.ftl.jni.NativeEventQueue self, long peer, double interval, NativeEventTimer timer, int timerIndex, EventTimerListener listener, int listenerIndex) {
		Queue q = queue(peer);
		Queue.Timer tm = new Queue.Timer(interval, timerIndex, listenerIndex, self);
		synchronized (q) {
			q.timers.add(tm);
			q.notifyAll();
		}
		return Handles.add(tm);
	}

	public static void stopNativeTimer(com.tibco.ftl.jni.NativeEventQueue self, NativeEventTimer timer, long peer, long timerPeer) {
		Queue q = queue(peer);
		Queue.Timer tm = Handles.remove(timerPeer, Queue.Timer.class, "timer");
		synchronized (q) {
			q.timers.remove(tm);
		}
		removeFromObjectList(self, tm.index, tm.listenerIndex);
	}

	public static int dispatch(com.tibco.ftl.jni.NativeEventQueue self, double timeout, long peer, ByteBuffer listeners, ByteBuffer list) throws InterruptedException {
		return queue(peer).dispatch(timeout, listeners, list);
	}

	public static long count(com.tibco.ftl.jni.NativeEventQueue self, long peer) {
		return queue(peer).count();
	}
}
