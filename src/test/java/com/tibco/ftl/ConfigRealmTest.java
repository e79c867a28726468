/*
 * Checks realms built without a realm server: from a JSON string that names realm "orders", from a
 * file holding the same JSON, and from a single transport URL. Each positive case hands two realms
 * to assertExchange. It subscribes on one realm and publishes a message with n = 5 from the other
 * on endpoint "config". It then dispatches once, expects exactly [5] and closes both realms. The
 * negative cases check which exception each bad input raises.
 */
package com.tibco.ftl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidConfigException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.jni.NativeFTL;
import com.tibco.ftl.jni.NativeRealm;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Realms from a JSON configuration, a file or a URL, without a realm server. */
public class ConfigRealmTest {

	/**
	 * One realm, "orders", with an empty body. The realm name passed with this string must match
	 * that key, or creation fails.
	 */
	private static final String CONFIG = "{\"orders\": {}}";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Asserts that a message published in one realm reaches a subscriber of the other, then closes both. */
	private static void assertExchange(Realm publisher, Realm subscriber) throws FTLException {
		EventQueue queue = subscriber.createEventQueue();
		List<Long> got = new ArrayList<Long>();
		// The subscriber is added to its queue before the publisher sends, so the single
		// dispatchNow already finds the message and got holds exactly one value.
		queue.addSubscriber(subscriber.createSubscriber("config", null), (messages, q) -> {
			try {
				got.add(messages.get(0).getLong("n"));
			} catch (FTLException e) {
				throw new AssertionError(e);
			}
		});
		Message m = publisher.createMessage(null);
		m.setLong("n", 5);
		publisher.createPublisher("config").send(m);
		queue.dispatchNow();
		assertEquals(Arrays.asList(5L), got);
		publisher.close();
		subscriber.close();
	}

	@Test
	public void realmsFromStringExchangeAndCloseWithTheirConfiguration() throws Exception {
		NativeRealm realm = (NativeRealm) NativeFTL.createRealmFromString(CONFIG, "orders", null);
		NativeFTL ftl = realm.getFTL();
		assertExchange(realm, NativeFTL.createRealmFromString(CONFIG, "orders", null));
		// assertExchange closed both realms. The NativeFTL object behind the first realm then
		// reports itself invalid, so closing its realm ends it too.
		assertFalse(ftl.isValid());
	}

	@Test
	public void stringRefusesOtherNameMalformedAndNull() {
		// A realm name absent from the configuration fails with some FTLException. Malformed JSON
		// gives the narrower invalid-config type, and a null string gives invalid-argument.
		assertThrows(FTLException.class, () -> NativeFTL.createRealmFromString(CONFIG, "other", null));
		assertThrows(FTLInvalidConfigException.class, () -> NativeFTL.createRealmFromString("{orders", "orders", null));
		assertThrows(FTLInvalidArgumentException.class, () -> NativeFTL.createRealmFromString(null, "orders", null));
	}

	@Test
	public void realmFromFileAndMissingFile() throws Exception {
		File file = dir.newFile("realms.json");
		Files.write(file.toPath(), CONFIG.getBytes("UTF-8"));
		NativeFTL ftl = new NativeFTL(file);
		assertExchange(ftl.getRealm("orders", null), ftl.getRealm("orders", null));
		ftl.destroy();
		// A missing file is refused when the NativeFTL object is constructed, before any getRealm
		// call.
		assertThrows(FTLNotFoundException.class, () -> new NativeFTL(new File(dir.getRoot(), "missing.json")));
	}

	@Test
	public void singleTransportRealmsOfUrlExchange() throws Exception {
		Realm realm = NativeFTL.createSingleTransportRealm("tcp://localhost:7000");
		// The URL is read back unchanged as the realm's server URL.
		assertEquals("tcp://localhost:7000", realm.getServerUrl());
		assertExchange(realm, NativeFTL.createSingleTransportRealm("tcp://localhost:7000"));
	}
}
