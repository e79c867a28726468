/*
 * Wraps a native message handle and carries out the message interface by passing each typed field
 * read, write, clear and query to a native method, naming the field either by string (with
 * reference peer 0) or by a field reference's peer (with a null name). Nested messages, message
 * arrays and inboxes read from fields are wrapped in Java objects and cached by field name, so
 * repeated reads give the same wrappers; setters swap out stale cache entries, and destroy tears
 * the cache down before freeing the handle. Wrappers come from and go back to a static pool
 * through requestMessage and release. Iterators handed out by iterator() are kept in a linked list
 * so that destroy can reach them.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;
import com.tibco.ftl.Message;
import com.tibco.ftl.MessageFieldRef;
import com.tibco.ftl.MessageIterator;
import com.tibco.ftl.TibDateTime;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeMessage implements Message
{
	protected static final int DEFAULT_FIELDS =             64;
	/**
	 * One pool shared by every instance: requestMessage polls it, release offers to it, and the
	 * static helpers below take thread-local lists and peer arrays from it.
	 */
	protected static final NativeMessagePool messages =     new NativeMessagePool();
	
	/**
	 * Native handle passed to every native call; 0 marks a wrapper that has been destroyed, and
	 * isValid and toString test for it.
	 */
	protected long msg;
	protected volatile NativeMessage nextMsg;
	/**
	 * Created lazily by the getters and keyed by field name; values are NativeMessage, NativeInbox
	 * or Message[] wrappers, which destroy and the setters reset by type.
	 */
	protected HashMap<String,Object> msgCache;
	
	private native void nativeDestroy(long msg);
	private native void nativeRelease(long msg);
	
	private native long createNativeMutableCopy(long msg);
	
	/**
	 * Each accessor pair below takes either a field name with refPeer 0 or a null name with the
	 * peer of a field reference.
	 */
	private native long		getLongField(String name, long refPeer, long msg);
	private native double 	getDoubleField(String name, long refPeer, long msg);
	private native String	getStringField(String name, long refPeer, long msg);
	private native long		getMessageField(String name, long refPeer, long msg);
	private native byte []	getOpaqueField(String name, long refPeer, long msg);
	/**
	 * Copies the field into the caller's array and returns an int, which the public getOpaque
	 * overload passes back unchanged.
	 */
	private native int		getOpaqueField(String name, long refPeer, byte [] array, long msg);
	/**
	 * Callers read a true result as a value present, with value[0] the seconds and value[1] the
	 * nanoseconds, the same layout the setters write.
	 */
	private native boolean	getDateTimeField(String name, long refPeer, long [] value, long msg);
	
	private native void setLongField(String name, long refPeer, long val, long msg);
	private native void setDoubleField(String name, long refPeer, double val, long msg);
	private native void setStringField(String name, long refPeer, String val, long msg);
	private native void setMessageField(String name, long refPeer, long val, long msg);
	private native void setOpaqueField(String name, long refPeer, byte [] array, int len, long msg);
	private native void setDateTimeField(String name, long refPeer, long [] value, long msg);
	
	private native long[]	getLongArrayField(String name, long refPeer, long msg);
	private native double[]	getDoubleArrayField(String name, long refPeer, long msg);
	private native String[]	getStringArrayField(String name, long refPeer, long msg);
	private native long[]	getMessageArrayField(String name, long refPeer, long msg);
	/**
	 * Returns seconds and nanoseconds packed as pairs, which getDateTimeArray unpacks two slots at
	 * a time.
	 */
	private native long[]	getDateTimeArrayField(String name, long refPeer, long msg);

	/**
	 * The offset and count pick the slice of values to store; the public overloads check offset +
	 * count against the length first.
	 */
	private native void  setArrayField(String name, long refPeer, long values[], long msg, int offset, int count);
	private native void  setArrayField(String name, long refPeer, double values[], long msg, int offset, int count);
	private native void  setArrayField(String name, long refPeer, String values[], long msg, int offset, int count);
	private native void  setMessageArrayField(String name, long refPeer, long values[], long msg);
	private native void  setDateTimeArrayField(String name, long refPeer, long values[], long msg);
	
	private native void setInboxField(String name, long refPeer, long inbox, long msg);
	private native long getInboxField(String name, long refPeer, long msg);
	
	private native boolean	isNativeFieldSet(String name, long refPeer, long msg);
	private native void		clearNativeField(String name, long refPeer, long msg);
	private native void		clearAllNativeFields(long msg);
	
	private native int 		writeNativeBytes(byte[] b, long size, long msg);
	private native int 		writeNativePortableBytes(byte[] b, long size, long msg);
	
	private native String 	nativeToString(long msg);
	
	private native int 	getFieldType(String name, long refPeer, long msg);
	
	private native void		nativeAck(long msg);
	private native int		getDeliveryCount(long msg);
	private native void 	getFieldsFingerprint(ByteBuffer buf, long msg);
	
	/**
	 * Two-slot scratch array reused by every single-value date-time get and set; each caller reads
	 * or fills it right before or after its native call.
	 */
	private long [] dateTimeData = new long[2];
	
	/**
	 * Direct 20-byte buffer, allocated on the first getFieldsFingerprint call and reused by later
	 * calls.
	 */
	protected ByteBuffer fieldsFingerprint;
	
	/**
	 * Head of a singly linked list of iterators; currentIterator is the tail, where new iterators
	 * are appended.
	 */
	protected NativeMessageIterator iterators;
	protected NativeMessageIterator currentIterator;
	/**
	 * Appends at the tail in constant time; the first iterator becomes both head and tail.
	 */
	private void addIterator(NativeMessageIterator iter)
	{
		if (iterators == null)
			iterators = currentIterator = iter;
		else
			currentIterator = currentIterator.next = iter;
	}
	/**
	 * Called from destroy while the handle is still set, so every iterator made from this message
	 * is destroyed before the native message is freed or released.
	 */
	private void destroyIterators()
	{
		if (iterators == null)
			return;
		if (iterators.next == null)
		{
			iterators.destroy();
			iterators = currentIterator = null;
		}
		else
		{
			NativeMessageIterator iter = iterators;
			while (iter != null)
			{
				iter.destroy();
				iter = iter.next;
			}
			iterators = null;
		}
	}
	
	/**
	 * Unlinks one iterator and calls destroyDirectly on it; an iterator not found in the list is
	 * left alone.
	 */
	void removeIterator(NativeMessageIterator iter)
	{
		if (iterators == null)
			return;
		// A head match is unlinked by moving the head one node forward.
		if (iter == iterators)
		{
			// Removing the head makes the next node the head; the tail stays.
			iterators = iterators.next;
			iter.destroyDirectly();
		}
		else
		{
			NativeMessageIterator prev = iterators;
			NativeMessageIterator next = iterators.next;
			while (next != null)
			{
				if (next == iter)
				{
					prev.next = next.next;
					// Removing the tail moves the tail back to its predecessor, so the next
					// addIterator links onto a node that is still in the list.
					if (iter == currentIterator)
						currentIterator = prev;
					iter.destroyDirectly();
					break;
				}
				prev = next;
				next = next.next;
			}
		}
	}

	/**
	 * Reuses a pooled wrapper by calling init with the new handle, or builds a new one when the
	 * pool gives null; either way the result wraps msg with no cache or iterators carried over
	 * from destroy, since destroy clears both before pooling.
	 */
	public static NativeMessage requestMessage(long msg)
	{
		NativeMessage retval = messages.poll();
		if (retval != null)
			retval.init(msg);
		else
			retval = new NativeMessage(msg);
		return retval;
	}
	protected static void release(NativeMessage msg)
	{
		messages.offer(msg);
	}
	protected static ArrayList<Message> getThreadLocalList()
	{
		return messages.getList();
	}
	protected static ArrayList<Message> getTLMessageList(ByteBuffer msgPeers)
	{
		return messages.getMessageList(msgPeers);
	}
	
	
	/**
	 * Asks the shared pool to collect the handles of the first len messages into a ByteBuffer.
	 */
	protected static ByteBuffer getPeerArray(Message [] messages, int len)
	{
		return NativeMessage.messages.getPeerArray(messages, len);
	}

	protected NativeMessage(long msg)
	{
		init(msg);
	}
	protected void init(long msg)
	{
		this.msg = msg;
	}
	
	@Override
	public void destroy() throws FTLException
	{
		// A zero handle means this wrapper was already destroyed, and perhaps pooled and reused,
		// so a second destroy is refused instead of freeing twice.
		if (msg == 0) throw new FTLInvalidArgumentException("Message was already destroyed.");
		// Frees the native message with nativeDestroy (release false) and returns this wrapper to
		// the pool.
		destroy(true, true, false);
	}
	
	/**
	 * Tears down in order: cached child wrappers first, then iterators, then the handle. deleteMsg
	 * picks whether the native message is freed at all, release picks nativeRelease over
	 * nativeDestroy, and returnToPool picks whether the wrapper is offered back to the pool.
	 */
	protected void destroy(boolean deleteMsg, boolean returnToPool, boolean release)
	{
		if (msgCache != null)
		{
			if (msgCache.size() > 0)
			{
				for (Object o : msgCache.values())
				{
					if (o instanceof NativeMessage)
					{
						NativeMessage n = (NativeMessage) o;
						// Children get deleteMsg false, so only their Java wrappers are reset and
						// no separate native free is called on their handles; the caller's pool
						// and release flags pass through.
						n.destroy(false, returnToPool, release);
					}
					else if (o instanceof NativeInbox)
					{
						NativeInbox i = (NativeInbox) o;
						i.destroy(false);
					}
					else if (o instanceof Message[])
					{
						Message[] m = (Message[]) o;
						for (int k = 0, len = m.length; k < len; k++)
						{
							((NativeMessage)m[k]).destroy(false, returnToPool, release);
							// Clearing the slots stops the cached array from holding wrappers that
							// may be reused once they are back in the pool.
							m[k] = null;
						}
					}
				}
				msgCache.clear();
			}
		}
		// When the handle is already 0 nothing below runs, so a wrapper is never offered to the
		// pool twice through this path.
		if (msg != 0)
		{
			destroyIterators();
			if (deleteMsg)
			{
				if (release)
					nativeRelease(msg);
				else
					nativeDestroy(msg);
			}
			// Zeroed before pooling, so the wrapper reads as invalid until requestMessage calls
			// init again.
			msg = 0;
			if (returnToPool)
				NativeMessage.release(this);
		}
	}
	
	@Override
    public String toString()
	{
		// A destroyed wrapper falls back to the default Object form instead of passing a 0 handle
		// to native code.
		return (msg != 0 ? nativeToString(msg) : super.toString());
	}
	
	protected long getRefPeer(MessageFieldRef ref)
	{
		// A null reference yields peer 0; any other reference must be a NativeMessageFieldRef, or
		// the cast throws ClassCastException.
		return (ref != null ? ((NativeMessageFieldRef) ref).getPeer() : 0);
	}
	
	@Override
	public boolean isFieldSet(String name)
	{
		return isNativeFieldSet(name, 0, msg);
	}
	
	@Override
	public boolean isFieldSet(MessageFieldRef ref)
	{
		return isNativeFieldSet(null, getRefPeer(ref), msg);
	}
	
	@Override
	public void clearAllFields()
	{
		clearAllNativeFields(msg);
	}
	
	@Override
	public void clearField(String name)
	{
		clearNativeField(name, 0, msg);
	}
	
	@Override
	public void clearField(MessageFieldRef ref)
	{
		clearNativeField(null, getRefPeer(ref), msg);
	}
	
	@Override
	public long getLong(String name) throws FTLException
	{
		return getLongField(name, 0, msg);
	}
	
	@Override
	public long getLong(MessageFieldRef ref) throws FTLException
	{
		return getLongField(null, getRefPeer(ref), msg);
	}
	
	@Override
	public byte[] getOpaque(String name) throws FTLException
	{
		return getOpaqueField(name, 0, msg);
	}
	
	@Override
	public byte[] getOpaque(MessageFieldRef ref) throws FTLException
	{
		return getOpaqueField(null, getRefPeer(ref), msg);
	}
	
	@Override
	public int getOpaque(String name, byte[] buffer) throws FTLException
	{
		return getOpaqueField(name, 0, buffer, msg);
	}

	@Override
	public int getOpaque(MessageFieldRef ref, byte[] buffer) throws FTLException
	{
		return getOpaqueField(null, getRefPeer(ref), buffer, msg);
	}
	
	@Override
	public String getString(String name) throws FTLException
	{
		return getStringField(name, 0, msg);
	}
	
	@Override
	public String getString(MessageFieldRef ref) throws FTLException
	{
		return getStringField(null, getRefPeer(ref), msg);
	}

	@Override
	public double getDouble(String name) throws FTLException
	{
		return getDoubleField(name, 0, msg);
	}
	
	@Override
	public double getDouble(MessageFieldRef ref) throws FTLException
	{
		return getDoubleField(null, getRefPeer(ref), msg);
	}
	
	@Override
	public void setLong(String name, long value) throws FTLException
	{
		setLongField(name, 0, value, msg);
	}
	
	@Override
	public void setLong(MessageFieldRef ref, long value) throws FTLException
	{
		setLongField(null, getRefPeer(ref), value, msg);
	}
	
	/**
	 * A null array clears the field instead of storing an empty value; cnt goes to the native call
	 * with no check against bytes.length.
	 */
	@Override
	public void setOpaque(String name, byte[] bytes, int cnt) throws FTLException
	{
		if (bytes == null)
			clearField(name);
		else
			setOpaqueField(name, 0, bytes, cnt, msg);
	}
	
	@Override
	public void setOpaque(MessageFieldRef ref, byte[] bytes, int cnt) throws FTLException
	{
		if (bytes == null)
			clearField(ref);
		else
			setOpaqueField(null, getRefPeer(ref), bytes, cnt, msg);
	}
	
	@Override
	public void setOpaque(String name, byte[] bytes) throws FTLException
	{
		if (bytes == null)
			clearField(name);
		else
			setOpaqueField(name, 0, bytes, bytes.length, msg);
	}
	
	@Override
	public void setOpaque(MessageFieldRef ref, byte[] bytes) throws FTLException
	{
		if (bytes == null)
			clearField(ref);
		else
			setOpaqueField(null, getRefPeer(ref), bytes, bytes.length, msg);
	}
	
	@Override
	public void setString(String name, String value) throws FTLException
	{
		if (value == null)
			clearField(name);
		else
			setStringField(name, 0, value, msg);
	}
	
	@Override
	public void setString(MessageFieldRef ref, String value) throws FTLException
	{
		if (value == null)
			clearField(ref);
		else
			setStringField(null, getRefPeer(ref), value, msg);
	}

	@Override
	public void setDouble(String name, double value) throws FTLException
	{
		setDoubleField(name, 0, value, msg);
	}
	
	@Override
	public void setDouble(MessageFieldRef ref, double value) throws FTLException
	{
		setDoubleField(null, getRefPeer(ref), value, msg);
	}
	
	@Override
	public double[] getDoubleArray(String name) throws FTLException
	{
		return getDoubleArrayField(name, 0, msg);
	}
	
	@Override
	public double[] getDoubleArray(MessageFieldRef ref) throws FTLException
	{
		return getDoubleArrayField(null, getRefPeer(ref), msg);
	}
	
	@Override
	public long[] getLongArray(String name) throws FTLException
	{
		return getLongArrayField(name, 0, msg);
	}
	
	@Override
	public long[] getLongArray(MessageFieldRef ref) throws FTLException
	{
		return getLongArrayField(null, getRefPeer(ref), msg);
	}

	@Override
	public String[] getStringArray(String name) throws FTLException
	{
		return getStringArrayField(name, 0, msg);
	}
	
	@Override
	public String[] getStringArray(MessageFieldRef ref) throws FTLException
	{
		return getStringArrayField(null, getRefPeer(ref), msg);
	}
	
	@Override
	public void setArray(String name, double[] values) throws FTLException
	{
		if (values == null)
			clearField(name);
		else
			setArrayField(name, 0, values, msg, 0, values.length);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, double[] values) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else
			setArrayField(null, getRefPeer(ref), values, msg, 0, values.length);
	}
	
	/**
	 * Rejects slices that run past the end: offset 3 and count 5 on a 7-element array gives 8 > 7
	 * and throws, while count 4 ends exactly at index 6 and is stored.
	 */
	@Override
	public void setArray(String name, double[] values, int offset, int count) throws FTLException
	{
		if (values == null)
			clearField(name);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArrayField(name, 0, values, msg, offset, count);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, double[] values, int offset, int count) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArrayField(null, getRefPeer(ref), values, msg, offset, count);
	}

	@Override
	public void setArray(String name, long[] values) throws FTLException
	{
		if (values == null)
			clearField(name);
		else
			setArrayField(name, 0, values, msg, 0, values.length);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, long[] values) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else
			setArrayField(null, getRefPeer(ref), values, msg, 0, values.length);
	}
	
	@Override
	public void setArray(String name, long[] values, int offset, int count) throws FTLException
	{
		if (values == null)
			clearField(name);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArrayField(name, 0, values, msg, offset, count);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, long[] values, int offset, int count) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArrayField(null, getRefPeer(ref), values, msg, offset, count);
	}

	@Override
	public void setArray(String name, String[] values) throws FTLException
	{
		if (values == null)
			clearField(name);
		else
			setArrayField(name, 0, values, msg, 0, values.length);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, String[] values) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else
			setArrayField(null, getRefPeer(ref), values, msg, 0, values.length);
	}
	
	@Override
	public void setArray(String name, String[] values, int offset, int count) throws FTLException
	{
		if (values == null)
			clearField(name);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArrayField(name, 0, values, msg, offset, count);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, String[] values, int offset, int count) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArrayField(null, getRefPeer(ref), values, msg, offset, count);
	}
	
	/**
	 * Flattens the slice into seconds and nanoseconds pairs: two values give an array of length 4
	 * laid out as s0, n0, s1, n1.
	 */
	private void setArray(String name, long refPeer, TibDateTime[] values, int offset, int count) throws FTLException
	{
		long [] datetime = new long[count*2];
		for (int i = 0; i < count; i++)
		{
			datetime[i*2] = values[offset+i].getSeconds();
			datetime[i*2+1] = values[offset+i].getNanoseconds();
		}
		setDateTimeArrayField(name, refPeer, datetime, msg);
	}
	@Override
	public void setArray(String name, TibDateTime[] values) throws FTLException
	{
		if (values == null)
			clearField(name);
		else
			setArray(name, 0, values, 0, values.length);
	}

	@Override
	public void setArray(MessageFieldRef ref, TibDateTime[] values) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else
			setArray(null, getRefPeer(ref), values, 0, values.length);
	}

	@Override
	public void setArray(String name, TibDateTime[] values, int offset,
			int count) throws FTLException
	{
		if (values == null)
			clearField(name);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArray(name, 0, values, offset, count);
	}

	@Override
	public void setArray(MessageFieldRef ref, TibDateTime[] values, int offset,
			int count) throws FTLException
	{
		if (values == null)
			clearField(ref);
		else if (offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArray(null, getRefPeer(ref), values, offset, count);
	}

	/**
	 * A zero native result returns null without touching the cache; otherwise the wrapper cached
	 * under this name is returned, and one is built and stored the first time.
	 */
	@Override
	public Inbox getInbox(String name) throws FTLException
	{
		long i = getInboxField(name, 0, msg);
		NativeInbox inbox = null;

		if (i != 0)
		{
			if (msgCache == null) msgCache = new HashMap<String, Object>();
			inbox = (NativeInbox) msgCache.get(name);
			if (inbox == null)
			{
				inbox = new NativeInbox(i);
				msgCache.put(name, inbox);
			}
		}
		return inbox;
	}
	
	@Override
	public Inbox getInbox(MessageFieldRef ref) throws FTLException
	{
		long i = getInboxField(null, getRefPeer(ref), msg);
		NativeInbox inbox = null;

		if (i != 0)
		{
			if (msgCache == null) msgCache = new HashMap<String, Object>();
			// The cache is keyed by the reference's field name, so name-based and reference-based
			// reads of one field share a single entry.
			inbox = (NativeInbox) msgCache.get(((NativeMessageFieldRef)ref).getFieldName());
			if (inbox == null)
			{
				inbox = new NativeInbox(i);
				msgCache.put(((NativeMessageFieldRef)ref).getFieldName(), inbox);
			}
		}
		return inbox;
	}
	
	/**
	 * A cached inbox wrapper different from the one being set is removed and destroyed first, so a
	 * later getInbox does not return it; setting the same object again keeps it cached.
	 */
	@Override
	public void setInbox(String name, Inbox inbox) throws FTLException
	{
		if (msgCache != null)
		{
			NativeInbox cache = (NativeInbox) msgCache.get(name);
			if (cache != null && cache != inbox)
			{
				msgCache.remove(name);
				cache.destroy();
			}
		}

		// A null inbox clears the field; any other inbox must be a NativeInbox, whose peer is
		// stored.
		if (inbox == null)
			clearField(name);
		else
			setInboxField(name, 0, ((NativeInbox)inbox).getPeer(), msg);
	}
	
	@Override
	public void setInbox(MessageFieldRef ref, Inbox inbox) throws FTLException
	{
		if (msgCache != null)
		{
			NativeInbox cache = (NativeInbox) msgCache.get(((NativeMessageFieldRef)ref).getFieldName());
			if (cache != null && cache != inbox)
			{
				msgCache.remove(((NativeMessageFieldRef)ref).getFieldName());
				cache.destroy();
			}
		}

		if (inbox == null)
			clearField(ref);
		else
			setInboxField(null, getRefPeer(ref), ((NativeInbox)inbox).getPeer(), msg);
	}
	
	@Override
	public Message getMessage(String name) throws FTLException
	{
		return getMessage(name, null);
	}
	
	@Override
	public Message[] getMessageArray(String name) throws FTLException
	{
		return getMessageArray(name, null);
	}
	
	@Override
	public Message[] getMessageArray(MessageFieldRef ref) throws FTLException
	{
		return getMessageArray(null, ref);
	}
	
	@Override
	public Message getMessage(MessageFieldRef ref) throws FTLException
	{
		return getMessage(null, ref);
	}
	
	@Override
	public void setArray(String name, Message[] values) throws FTLException
	{
		// A null array passes count 0 and is handled by the shared setArray, which clears the
		// field.
		setArray(name, null, values, 0, values != null ? values.length : 0);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, Message[] values) throws FTLException
	{
		setArray(null, ref, values, 0, values != null ? values.length : 0);
	}
	
	@Override
	public void setArray(String name, Message[] values, int offset, int count)
			throws FTLException
	{
		// Unlike the typed overloads, a null array is let through here so that the shared setArray
		// clears the field.
		if (values != null && offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArray(name, null, values, offset, count);
	}
	
	@Override
	public void setArray(MessageFieldRef ref, Message[] values, int offset,
			int count) throws FTLException
	{
		if (values != null && offset + count > values.length)
		{
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		else
			setArray(null, ref, values, offset, count);
	}

	@Override
	public void setMessage(String name, Message value) throws FTLException
	{
		setMessage(name, null, value);
	}
	
	@Override
	public void setMessage(MessageFieldRef ref, Message value) throws FTLException
	{
		setMessage(null, ref, value);
	}
	
	/**
	 * Returns a wrapper for the sub-message handle p. A cached wrapper is reused only while its
	 * handle still equals p. Example: the cache holds a wrapper for handle 100 and the field now
	 * returns 200, so the old wrapper is reset without freeing, pooled, and a new one for 200 is
	 * cached. With no name and no reference, nothing is cached.
	 */
	protected Message getMessage(String name, MessageFieldRef ref) throws FTLException
	{
		long p = getMessageField(name, getRefPeer(ref), msg);
		NativeMessage retval = null;
		if (p != 0)
		{
			if (msgCache == null) msgCache = new HashMap<String, Object>();
			if (name == null && ref != null)
				name = ((NativeMessageFieldRef)ref).getFieldName();
			if (name != null)
				retval = (NativeMessage) msgCache.get(name);
			if (retval != null && retval.msg != p)
			{
				msgCache.remove(name);
				retval.destroy(false, true, false);
				retval = null;
			}
			if (retval == null)
			{
				retval = NativeMessage.requestMessage(p);
				if (name != null)
					msgCache.put(name, retval);
			}
		}
		return retval;
	}
	
	/**
	 * Drops any cached wrapper that differs from value, then stores value's handle; the local msg
	 * hides the field, so this.msg is named on purpose as the target message.
	 */
	protected void setMessage(String name, MessageFieldRef ref, Message value) throws FTLException
	{
		NativeMessage msg = (NativeMessage) value;
		if (msgCache != null)
		{
			if (name == null && ref != null)
				name = ((NativeMessageFieldRef)ref).getFieldName();
			NativeMessage cache = (NativeMessage) msgCache.get(name);
			if (cache != null && cache != value)
			{
				msgCache.remove(name);
				cache.destroy(false, true, false);
			}
		}
		// A null value clears the field, by reference when one was given and by name otherwise.
		if (msg != null)
			setMessageField(name, getRefPeer(ref), msg.msg, this.msg);
		else if (ref != null)
			clearField(ref);
		else
		    clearField(name);
	}
	
	/**
	 * Wraps each handle the native call returns and caches the array by field name. Staleness is
	 * judged only by the first element: a cached array whose slot 0 holds handle 100 is kept if
	 * p[0] is 100 and rebuilt if p[0] is 200. A null native result returns null.
	 */
	protected Message[] getMessageArray(String name, MessageFieldRef ref) throws FTLException
	{
		long [] p = getMessageArrayField(name, getRefPeer(ref), msg);
		Message [] retval = null;
		if (p != null)
		{
			if (msgCache == null) msgCache = new HashMap<String, Object>();
			if (name == null && ref != null)
				name = ((NativeMessageFieldRef)ref).getFieldName();
			if (name != null)
				retval = (Message []) msgCache.get(name);
			if (retval != null && retval.length > 0 && ((NativeMessage)retval[0]).msg != p[0])
			{
				for (int i = 0, len = retval.length; i < len; i++)
				{
					((NativeMessage)retval[i]).destroy(false, true, false);
					retval[i] = null;
				}
				msgCache.remove(name);
				retval = null;
			}
			if (retval == null)
			{
				retval = new Message[p.length];
				for (int i = 0, len = p.length; i < len; i++)
				{
					retval[i] = NativeMessage.requestMessage(p[i]);
				}
				if (name != null)
					msgCache.put(name, retval);
			}
		}
		return retval;
	}
	

	/**
	 * Any cached array other than values is reset and removed before the handles of values[offset
	 * .. offset+count) are collected and stored; a null values clears the field.
	 */
	protected void setArray(String name, MessageFieldRef ref, Message[] values, int offset, int count) throws FTLException
	{
		if (msgCache != null)
		{
			if (name == null && ref != null)
				name = ((NativeMessageFieldRef)ref).getFieldName();
			Message [] cache = (Message []) msgCache.get(name);
			if (cache != null && cache != values)
			{
				for (int i = 0, len = cache.length; i < len; i++)
				{
					((NativeMessage)cache[i]).destroy(false, true, false);
					cache[i] = null;
				}
				msgCache.remove(name);
			}
		}
		if (values != null)
		{
			long[] nvals = new long[count];
			for (int i = 0; i < count; i++)
			{
				NativeMessage msg = (NativeMessage) values[offset+i];
				nvals[i] = msg.msg;
			}
			setMessageArrayField(name, getRefPeer(ref), nvals, msg);
		}
		else if (ref != null)
			clearField(ref);
		else
			clearField(name);
	}
	
	/**
	 * Returns a new TibDateTime filled from the scratch pair, or null when the native call reports
	 * no value.
	 */
	@Override
	public TibDateTime getDateTime(String name) throws FTLException
	{
		TibDateTime dateTime = null;
		if (getDateTimeField(name, 0, dateTimeData, msg))
		{
			dateTime = new TibDateTime();
			dateTime.set(dateTimeData[0], dateTimeData[1]);
		}
		return dateTime;
	}
	
	@Override
	public TibDateTime getDateTime(MessageFieldRef ref) throws FTLException
	{
		TibDateTime dateTime = null;
		if (getDateTimeField(null, getRefPeer(ref), dateTimeData, msg))
		{
			dateTime = new TibDateTime();
			dateTime.set(dateTimeData[0], dateTimeData[1]);
		}
		return dateTime;
	}
	
	/**
	 * Fills the caller's object only when the native call returns true; otherwise the object keeps
	 * its previous contents.
	 */
	@Override
	public void getDateTime(String name, TibDateTime datetime)
			throws FTLException
	{
		if (getDateTimeField(name, 0, dateTimeData, msg))
		{
			datetime.set(dateTimeData[0], dateTimeData[1]);
		}
	}

	@Override
	public void getDateTime(MessageFieldRef ref, TibDateTime datetime)
			throws FTLException
	{
		if (getDateTimeField(null, getRefPeer(ref), dateTimeData, msg))
		{
			datetime.set(dateTimeData[0], dateTimeData[1]);
		}
	}

	/**
	 * A null date-time clears the field; otherwise seconds and nanoseconds go through the shared
	 * scratch array.
	 */
	@Override
	public void setDateTime(String name, TibDateTime datetime) throws FTLException
	{
		if (datetime == null)
			clearField(name);
		else
		{
			dateTimeData[0] = datetime.getSeconds();
			dateTimeData[1] = datetime.getNanoseconds();
			setDateTimeField(name, 0,  dateTimeData, msg);
		}
	}

	@Override
	public void setDateTime(MessageFieldRef ref, TibDateTime datetime)
			throws FTLException
	{
		if (datetime == null)
			clearField(ref);
		else
		{
			dateTimeData[0] = datetime.getSeconds();
			dateTimeData[1] = datetime.getNanoseconds();
			setDateTimeField(null, getRefPeer(ref), dateTimeData, msg);
		}
	}
	
	/**
	 * Unpacks seconds and nanoseconds pairs: a data array of length 6 gives 3 values, and integer
	 * division drops any unpaired last slot.
	 */
	private TibDateTime[] getDateTimeArray(String name, long refPeer) 
	{
		TibDateTime[] array = null;
		long data[] = getDateTimeArrayField(name, refPeer, msg);
		
		if (data != null)
		{
			array = new TibDateTime[data.length / 2];
			for (int i = 0, len = array.length; i < len; i++)
			{
				array[i] = new TibDateTime();
				array[i].set(data[i*2], data[1+i*2]);
			}
		}
		return array;
	}

	@Override
	public TibDateTime[] getDateTimeArray(String name) throws FTLException
	{
		return getDateTimeArray(name, 0);
	}

	@Override
	public TibDateTime[] getDateTimeArray(MessageFieldRef ref)
			throws FTLException
	{
		return getDateTimeArray(null, getRefPeer(ref));
	}

	/**
	 * Returns null when the native copy yields 0; the new wrapper comes from the pool and is not
	 * put into msgCache, so destroying this message does not touch it.
	 */
	@Override
	public Message mutableCopy()
	{
		Message message = null;
		long p = createNativeMutableCopy(msg);
		if (p != 0)
		{
			message = NativeMessage.requestMessage(p);
		}
		return message;
	}

	@Override
	public int writeToByteArray(byte[] b)
	{
		// The whole length of b is given to the native call as the size; a null array throws
		// NullPointerException here.
		return writeNativeBytes(b, b.length, msg);
	}
	
	@Override
	public int writeToPortableByteArray(byte[] b)
	{
		return writeNativePortableBytes(b, b.length, msg);
	}
	
	public boolean isValid()
	{
		return msg != 0;
	}
	
	public long getPeer()
	{
		return msg;
	}
	
	private int getFieldType(String n, long refPeer)
	{
		return getFieldType(n, refPeer, msg);
	}
	
	@Override
	public int getFieldType(String name) throws FTLException
	{
		return getFieldType(name, 0);
	}
	
	@Override
	public int getFieldType(MessageFieldRef ref) throws FTLException
	{
		return getFieldType(null, getRefPeer(ref));
	}
	
	@Override
	public MessageIterator iterator()
	{
		// The new iterator is registered in the list so that destroy and removeIterator can reach
		// it.
		NativeMessageIterator iter = new NativeMessageIterator(this);
		addIterator(iter);
		return iter;
	}
	
	/**
	 * Maps the TIB_FIELD_TYPE_ constants to lower-case names; any value not listed throws
	 * FTLInvalidArgumentException, and TIB_FIELD_TYPE_UNKNOWN maps to "unknown".
	 */
	@Override
	public String getFieldTypeString(int type)
	{
		String retval;
		switch (type)
		{
		case TIB_FIELD_TYPE_OPAQUE:
			retval = "opaque";
			break;
		case TIB_FIELD_TYPE_LONG:
			retval = "long";
			break;
		case TIB_FIELD_TYPE_LONG_ARRAY:
			retval = "long_array";
			break;
		case TIB_FIELD_TYPE_DOUBLE:
			retval = "double";
			break;
		case TIB_FIELD_TYPE_DOUBLE_ARRAY:
			retval = "double_array";
			break;
		case TIB_FIELD_TYPE_STRING:
			retval = "string";
			break;
		case TIB_FIELD_TYPE_STRING_ARRAY:
			retval = "string_array";
			break;
		case TIB_FIELD_TYPE_MESSAGE:
			retval = "message";
			break;
		case TIB_FIELD_TYPE_MESSAGE_ARRAY:
			retval = "message_array";
			break;
		case TIB_FIELD_TYPE_INBOX:
			retval = "inbox";
			break;
		case TIB_FIELD_TYPE_DATETIME:
			retval = "datetime";
			break;
		case TIB_FIELD_TYPE_DATETIME_ARRAY:
			retval = "datetime_array";
			break;
		case TIB_FIELD_TYPE_UNKNOWN:
			retval = "unknown";
			break;
		default:
			throw new FTLInvalidArgumentException("Unknown type of "+type);
		}
		return retval;
	}
	
	@Override 
	public void acknowledge() throws FTLException
	{
		nativeAck(msg);
	}
	
	@Override
	public int getDeliveryCount()
	{
		return getDeliveryCount(msg);
	}
	
	/**
	 * Every call hands back the same buffer, so a buffer returned earlier is overwritten by the
	 * next call.
	 */
	@Override
	public ByteBuffer getFieldsFingerprint()  throws FTLException
	{
		if (fieldsFingerprint == null)
			fieldsFingerprint = ByteBuffer.allocateDirect(20);
		else
			fieldsFingerprint.rewind();
		getFieldsFingerprint(fieldsFingerprint, msg);
		return fieldsFingerprint;
	}
}
