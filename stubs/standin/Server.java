package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the realm server: one in-process server for each realm server URL (or realm
 * configuration), shared by every realm connected to it. No network is used.
 */
final class Server {

	private static final Map<String, Server> servers = new HashMap<String, Server>();

	final String name;
	final List<Sub> subscribers = new CopyOnWriteArrayList<Sub>();

	private Server(String name) {
		this.name = name;
	}

	static synchronized Server named(String name) {
		Server server = servers.get(name);
		if (server == null) {
			server = new Server(name);
			servers.put(name, server);
		}
		return server;
	}

	/** Delivers a copy of a message to every open subscriber on the endpoint that matches it. */
	void send(String endpoint, Msg msg) {
		for (Sub sub : subscribers) {
			if (sub.inbox == null && Objects.equals(sub.endpoint, endpoint) && sub.matches(msg)) {
				sub.deliver(msg.copy(), false);
			}
		}
	}
}
