package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the realm server: one in-process server for each realm server URL (or realm
 * configuration), shared by every realm connected to it. No network is used.
 */
final class Server {

	private static final Map<String, Server> servers = new HashMap<String, Server>();

	final String name;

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
}
