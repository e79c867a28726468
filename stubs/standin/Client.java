package standin;

import com.tibco.ftl.NotificationHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native FTL libraries: one realm, a client of an in-process server. It owns
 * what it creates; closing it closes them and frees their handles.
 */
final class Client {

	final Server server;
	final String url;
	final String appName;
	final Props props;
	/** Named in the system property standin.disabled.clients: the server disables this client. */
	final boolean disabled;
	NotificationHandler notificationHandler;
	private final Map<Long, Runnable> owned = new LinkedHashMap<Long, Runnable>();

	private Client(Server server, String url, String appName, Props props) {
		this.server = server;
		this.url = url;
		this.appName = appName;
		this.props = props;
		List<String> disabledClients = Arrays.asList(System.getProperty("standin.disabled.clients", "").split(","));
		this.disabled = appName != null && disabledClients.contains(appName);
	}

	/** Connects a new realm to the server and returns its handle. */
	static long connect(Server server, String url, String appName, Props props) {
		Client client = new Client(server, url, appName, props);
		Log.write(Log.INFO, "Connected realm " + url + " for application " + appName);
		return Handles.add(client);
	}

	/** Registers an object this realm creates; close runs when it is released. */
	synchronized long own(Object o, Runnable close) {
		long handle = Handles.add(o);
		owned.put(handle, close);
		return handle;
	}

	/** Closes an owned object and frees its handle. */
	void release(long handle) {
		Runnable close;
		synchronized (this) {
			close = owned.remove(handle);
		}
		Handles.free(handle);
		if (close != null) {
			close.run();
		}
	}

	/** Closes the realm: everything it owns first, then its own handle. */
	void close(long handle) {
		List<Long> handles;
		synchronized (this) {
			handles = new ArrayList<Long>(owned.keySet());
		}
		for (long h : handles) {
			release(h);
		}
		Handles.free(handle);
		Log.write(Log.INFO, "Closed realm " + url + " for application " + appName);
	}
}
