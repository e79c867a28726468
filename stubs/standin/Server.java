package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the realm server: one in-process server for each realm server URL (or realm
 * configuration), shared by every realm connected to it. No network is used.
 */
final class Server {

	private static final Map<String, Server> servers = new HashMap<String, Server>();

	final List<Sub> subscribers = new CopyOnWriteArrayList<Sub>();
	/** The durables by endpoint and name. */
	final Map<List<String>, Durable> durables = new HashMap<List<String>, Durable>();
	/** The lock that holds each lock name. */
	final Map<String, NativeTibLock.Lock> locks = new HashMap<String, NativeTibLock.Lock>();
	/** The members of each group, in join order. */
	final Map<String, List<NativeGroup.Member>> groups = new HashMap<String, List<NativeGroup.Member>>();
	/** The entries of each map, by key. */
	final Map<String, TreeMap<String, Msg>> maps = new HashMap<String, TreeMap<String, Msg>>();

	private Server() {
	}

	static synchronized Server named(String name) {
		return servers.computeIfAbsent(name, n -> new Server());
	}

	/** Opens a subscriber on the durable of an endpoint and name, made on first use. */
	synchronized Durable durable(String endpoint, String name, Sub sub) {
		Durable durable = durables.computeIfAbsent(Arrays.asList(endpoint, name), k -> new Durable());
		durable.open(sub);
		return durable;
	}

	/**
	 * Delivers a copy of a message to every open subscriber on the endpoint that matches it, and
	 * to each durable of the endpoint.
	 */
	void send(String endpoint, Msg msg) {
		for (Sub sub : subscribers) {
			if (sub.inbox == null && sub.durable == null && Objects.equals(sub.endpoint, endpoint) && sub.matches(msg)) {
				sub.deliver(msg.copy(), false);
			}
		}
		Durable[] all;
		synchronized (this) {
			all = durables.entrySet().stream().filter(e -> Objects.equals(e.getKey().get(0), endpoint))
					.map(Map.Entry::getValue).toArray(Durable[]::new);
		}
		for (Durable d : all) {
			d.offer(msg.copy());
		}
	}
}
