package standin;

import com.tibco.ftl.Advisory;
import com.tibco.ftl.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native libraries: one realm, a client of an in-process server. It owns
 * what it creates; closing it closes them and frees their handles.
 */
final class Client {

	final Server server;
	final String url;
	final String appName;
	final Props props;
	/** Named in the system property standin.disabled.clients: the server disables this client. */
	final boolean disabled;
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

	/** An advisory of the module BASE, stamped now; a null reason is left out. */
	static Msg advisory(String severity, String name, String reason) {
		long now = System.currentTimeMillis();
		Msg msg = new Msg(null);
		msg.set(Advisory.FIELD_ADVISORY, Message.TIB_FIELD_TYPE_LONG, 1L);
		msg.set(Advisory.FIELD_SEVERITY, Message.TIB_FIELD_TYPE_STRING, severity);
		msg.set(Advisory.FIELD_MODULE, Message.TIB_FIELD_TYPE_STRING, Advisory.MODULE_BASE);
		msg.set(Advisory.FIELD_NAME, Message.TIB_FIELD_TYPE_STRING, name);
		msg.set(Advisory.FIELD_REASON, Message.TIB_FIELD_TYPE_STRING, reason);
		msg.set(Advisory.FIELD_TIMESTAMP, Message.TIB_FIELD_TYPE_DATETIME, new long[] {now / 1000, now % 1000 * 1000000});
		return msg;
	}

	/** Delivers an advisory to this realm's own subscribers on the advisory endpoint that match it. */
	void advise(Msg advisory) {
		for (Sub sub : server.subscribers) {
			if (sub.client == this && Advisory.ENDPOINT_NAME.equals(sub.endpoint) && sub.matches(advisory)) {
				sub.deliver(advisory.copy(), true);
			}
		}
	}
}
