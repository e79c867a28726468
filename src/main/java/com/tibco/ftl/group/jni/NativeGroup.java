package com.tibco.ftl.group.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Realm;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.group.Group;
import com.tibco.ftl.jni.NativeTibProperties;

/**
 * Group backed by a native group handle.
 * 
 */
public class NativeGroup implements Group {

	/**
	 * Set once at construction; leave and getName both pass this handle back to native code.
	 */
	private final long group;

	/**
	 * Constructor.
	 *
	 * @param group - the Native group handle.
	 */
	private NativeGroup(long group) {
		this.group = group;
	}

	private static native long nativeJoin(Realm r, String group, TibProperties properties) throws FTLException;
	
	private native String getName(long group);
	
	private native void reallyleave(long group) throws FTLException;

	/**
	 * Joins the named group through the native layer.
	 * 
	 * @param realm the realm in which to join.
	 * @param group the group to join.
	 * @param p the properties to use, or null.
	 */
	public static Group join(Realm realm, String group, TibProperties p) throws FTLException {
		// Non-null properties must be NativeTibProperties or the cast throws ClassCastException.
		// They are checked before the group name, so invalid properties are reported first.
		if ((p != null) && !(((NativeTibProperties)p).isValid())) throw new FTLInvalidArgumentException("Invalid properties object.");

		if (group == null) {
			throw new FTLInvalidArgumentException("Group Name is invalid.");
		}

		// The realm is passed to native code without a Java-side check.
		return new NativeGroup(nativeJoin(realm, group, p));
	}

	/**
	 * Leave the group.
	 */
	@Override
	public void leave() throws FTLException {
		reallyleave(group);

	}

	/**
	 * Get the group name.
	 */
	@Override
	public String getName() {
		return getName(group);
	}

}
