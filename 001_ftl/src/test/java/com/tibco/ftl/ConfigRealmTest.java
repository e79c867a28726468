package com.tibco.ftl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidConfigException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.jni.NativeFTL;
import com.tibco.ftl.jni.NativeRealm;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Realms from a JSON configuration, a file or a URL, without a realm server. */
public class ConfigRealmTest {

	private static final String CONFIG = "{\"orders\": {}}";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void realmFromStringClosesWithItsConfiguration() throws Exception {
		NativeRealm realm = (NativeRealm) NativeFTL.createRealmFromString(CONFIG, "orders", null);
		NativeFTL ftl = realm.getFTL();
		assertTrue(ftl.isValid());
		realm.close();
		assertFalse(ftl.isValid());
	}

	@Test
	public void stringRefusesOtherNameMalformedAndNull() {
		assertThrows(FTLException.class, () -> NativeFTL.createRealmFromString(CONFIG, "other", null));
		assertThrows(FTLInvalidConfigException.class, () -> NativeFTL.createRealmFromString("{orders", "orders", null));
		assertThrows(FTLInvalidArgumentException.class, () -> NativeFTL.createRealmFromString(null, "orders", null));
	}

	@Test
	public void realmFromFileAndMissingFile() throws Exception {
		File file = dir.newFile("realms.json");
		Files.write(file.toPath(), CONFIG.getBytes("UTF-8"));
		NativeFTL ftl = new NativeFTL(file);
		Realm realm = ftl.getRealm("orders", null);
		assertNotNull(realm);
		realm.close();
		ftl.destroy();
		assertThrows(FTLNotFoundException.class, () -> new NativeFTL(new File(dir.getRoot(), "missing.json")));
	}

	@Test
	public void singleTransportRealmOfUrl() throws Exception {
		Realm realm = NativeFTL.createSingleTransportRealm("tcp://localhost:7000");
		assertEquals("tcp://localhost:7000", realm.getServerUrl());
		realm.close();
	}
}
