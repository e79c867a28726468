/*
 * Group membership is kept in the in-process server, and every join or leave renumbers and advises
 * the members at once on the calling thread, with no group service in between as in FTL.
 */
package standin;

import com.tibco.ftl.Advisory;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.Realm;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native group library, tibftlgroupjni: the natives of
 * com.tibco.ftl.group.jni.NativeGroup. The members of a group live in the realm's server; members
 * that are not observers hold ordinals 1, 2, 3... in join order, and every join or leave sends
 * the members ORDINAL_UPDATE and GROUP_STATUS advisories.
 */
public final class NativeGroup {

	/** One member (or observer) of a group. */
	static final class Member {
		final Client client;
		final String name;
		final boolean observer;
		final Msg descriptor;
		long ordinal;
		boolean left;

		Member(Client client, String name, boolean observer, Msg descriptor) {
			this.client = client;
			this.name = name;
			this.observer = observer;
			this.descriptor = descriptor;
		}
	}

	private NativeGroup() {
	}

	private static Member member(long group) {
		return Handles.get(group, Member.class, "group");
	}

	/**
	 * Only the member descriptor and observer properties are read; other join properties, which
	 * FTL's group service takes (such as the activation interval), have no effect in this stub.
	 */
	public static long nativeJoin(Realm r, String group, TibProperties properties) throws FTLException {
		Client client = NativeRealm.client(((com.tibco.ftl.jni.NativeRealm) r).getPeer());
		Props props = Props.of(properties);
		Msg descriptor = props.get(Group.PROPERTY_MESSAGE_MEMBER_DESCRIPTOR, Msg.class, null);
		Member member = new Member(client, group, props.get(Group.PROPERTY_BOOLEAN_OBSERVER, Boolean.class, false),
				descriptor == null ? null : descriptor.copy());
		List<Member> members;
		synchronized (client.server.groups) {
			members = client.server.groups.computeIfAbsent(group, g -> new ArrayList<Member>());
			members.add(member);
		}
		changed(client.server, members, null);
		return client.own(member, () -> leave(member));
	}

	public static String getName(com.tibco.ftl.group.jni.NativeGroup self, long group) {
		return member(group).name;
	}

	public static void reallyleave(com.tibco.ftl.group.jni.NativeGroup self, long group) throws FTLIllegalStateException {
		Member member = member(group);
		if (!leave(member)) {
			throw new FTLIllegalStateException("Already left group " + member.name);
		}
	}

	/** Leaves the group; answers false when it had left already. */
	private static boolean leave(Member member) {
		List<Member> members;
		synchronized (member.client.server.groups) {
			if (member.left) {
				return false;
			}
			member.left = true;
			members = member.client.server.groups.get(member.name);
			members.remove(member);
		}
		changed(member.client.server, members, member);
		return true;
	}

	/** Renumbers the members after a join or a leave (of the one that left) and advises them. */
	private static void changed(Server server, List<Member> members, Member leaving) {
		List<Member> advise;
		List<Member> renumbered = new ArrayList<Member>();
		List<Msg> statusList = new ArrayList<Msg>();
		synchronized (server.groups) {
			advise = new ArrayList<Member>(members);
			long ordinal = 0;
			for (Member m : members) {
				if (!m.observer && m.ordinal != ++ordinal) {
					m.ordinal = ordinal;
					renumbered.add(m);
				}
			}
			List<Member> described = new ArrayList<Member>(members);
			if (leaving != null) {
				described.add(leaving);
			}
			for (Member m : described) {
				if (m.descriptor != null) {
					Msg status = new Msg(null);
					status.set(Group.FIELD_GROUP_MEMBER_DESCRIPTOR, Message.TIB_FIELD_TYPE_MESSAGE, m.descriptor);
					status.set(Group.FIELD_GROUP_MEMBER_EVENT, Message.TIB_FIELD_TYPE_LONG,
							(long) (m == leaving ? Group.GroupMemberEvent.LEFT : Group.GroupMemberEvent.JOINED).ordinal());
					statusList.add(status);
				}
			}
		}
		for (Member m : renumbered) {
			Msg update = advisory(m.name, Group.ADVISORY_NAME_ORDINAL_UPDATE);
			update.set(Group.ADVISORY_FIELD_ORDINAL, Message.TIB_FIELD_TYPE_LONG, m.ordinal);
			m.client.advise(update);
		}
		for (Member m : advise) {
			Msg status = advisory(m.name, Group.ADVISORY_NAME_GROUP_STATUS);
			status.set(Group.FIELD_GROUP_SERVER_AVAILABLE, Message.TIB_FIELD_TYPE_LONG, (long) Group.GroupMemberServerConnection.AVAILABLE.ordinal());
			status.set(Group.FIELD_GROUP_MEMBER_STATUS_LIST, Message.TIB_FIELD_TYPE_MESSAGE_ARRAY, statusList.toArray(new Msg[0]));
			m.client.advise(status);
		}
	}

	private static Msg advisory(String group, String name) {
		Msg msg = Client.advisory(Advisory.SEVERITY_INFO, name, null);
		msg.set(Advisory.FIELD_MODULE, Message.TIB_FIELD_TYPE_STRING, Group.ADVISORY_MODULE_GROUP);
		msg.set(Group.ADVISORY_FIELD_GROUP, Message.TIB_FIELD_TYPE_STRING, group);
		return msg;
	}
}
