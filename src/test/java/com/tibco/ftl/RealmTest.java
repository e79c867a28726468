/*
 * Checks the library entry points: version strings, connecting to a realm server and closing the
 * realm, and typed property lists with their errors. Each test builds its own properties and
 * realm, so no state carries over between tests.
 */
package com.tibco.ftl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.group.GroupFactory;
import com.tibco.ftl.jni.NativeRealm;

import org.junit.Test;

/** Library start, realm connection and properties, through the bridge and the stand-in. */
public class RealmTest {

	@Test
	public void libraryStartsAndGivesVersions() throws Exception {
		assertEquals(Version.TIB_VERSION_STRING_LONG, FTL.getVersionInformation());
		assertNotNull(FTL.createProperties());
		assertEquals(com.tibco.ftl.group.Version.TIB_VERSION_STRING_LONG, GroupFactory.getVersionInformation());
	}

	@Test
	public void connectsGivesUrlAndPropertiesAndCloses() throws Exception {
		TibProperties props = FTL.createProperties();
		props.set(Realm.PROPERTY_STRING_USERNAME, "user");
		Realm realm = FTL.connectToRealmServer("http://localhost:8080", "app", props);
		// The realm must keep the username it was given at connect time: changing the property
		// list afterwards does not reach it, as the next assertions show.
		props.set(Realm.PROPERTY_STRING_USERNAME, "changed");

		assertEquals("http://localhost:8080", realm.getServerUrl());
		assertEquals("user", realm.getProperties().getString(Realm.PROPERTY_STRING_USERNAME));
		realm.close();
		// After close the realm reports itself invalid, and any further call fails with
		// FTLInvalidArgumentException, including a second close.
		assertFalse(((NativeRealm) realm).isValid());
		assertThrows(FTLInvalidArgumentException.class, realm::getServerUrl);
		assertThrows(FTLInvalidArgumentException.class, realm::close);
	}

	@Test
	public void refusesUrlWithoutHttpOrHost() {
		// A URL with no http scheme is refused, and so is one with the scheme but no host.
		assertThrows(FTLInvalidArgumentException.class, () -> FTL.connectToRealmServer("localhost:8080", "app", null));
		assertThrows(FTLInvalidArgumentException.class, () -> FTL.connectToRealmServer("http://", "app", null));
	}

	@Test
	public void propertiesHoldTypedValues() throws Exception {
		TibProperties props = FTL.createProperties();
		props.set("b", true);
		props.set("s", "text");
		props.set("i", 7);
		props.set("l", 8L);
		props.set("d", 1.5);
		// Setting a key again replaces its value, so getString below sees the second value.
		props.set("s", "replaced");

		assertTrue(props.getBoolean("b"));
		assertEquals("replaced", props.getString("s"));
		assertEquals(7, props.getInt("i"));
		assertEquals(8L, props.getLong("l"));
		// A delta of 0 demands an exact match, which holds because 1.5 is exactly representable as
		// a double.
		assertEquals(1.5, props.getDouble("d"), 0);
		assertTrue(props.exists("i"));
		// remove answers true only when the key was present, so the second call gives false.
		assertTrue(props.remove("i"));
		assertFalse(props.remove("i"));
		assertFalse(props.exists("i"));
	}

	@Test
	public void propertiesRefuseMissingKeysOtherTypesAndSecondDestroy() throws Exception {
		TibProperties props = FTL.createProperties();
		props.set("l", 8L);

		assertThrows(FTLNotFoundException.class, () -> props.getString("missing"));
		// The value was stored as a long, so getInt refuses it rather than narrowing it.
		assertThrows(FTLInvalidTypeException.class, () -> props.getInt("l"));
		props.destroy();
		// Once destroyed, the property list refuses every call, including a second destroy.
		assertThrows(FTLInvalidArgumentException.class, () -> props.getLong("l"));
		assertThrows(FTLInvalidArgumentException.class, props::destroy);
	}
}
