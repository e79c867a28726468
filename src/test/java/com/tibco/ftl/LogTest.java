/*
 * Checks the process-wide log settings reached both through FTL and through the lower-level
 * NativeFTL calls, which share one level and one destination. Tests install a handler, a level or
 * rotating files. They then produce lines either by connecting and closing a realm or by calling
 * nativeLog directly. restore resets level and handler after every test, since the settings
 * outlast the test that changed them.
 */
package com.tibco.ftl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.jni.NativeFTL;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Logging to a handler or to files, and its levels, through FTL and NativeFTL. */
public class LogTest {

	/**
	 * Numeric levels for the NativeFTL calls, ordered from most to least severe. A level is
	 * loggable when it does not exceed the set level: with WARN set, WARN passes and INFO does
	 * not.
	 */
	private static final byte SEVERE = 1, WARN = 2, INFO = 3, VERBOSE = 4;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Other test classes share the JVM: back to level info and standard error. */
	@After
	public void restore() throws Exception {
		FTL.setLogLevel(FTL.TIB_LOG_LEVEL_INFO);
		FTL.setLogHandler((time, line) -> System.err.println(line), null);
	}

	@Test
	public void handlerGetsRealmLinesUnlessWarnOrOff() throws Exception {
		List<String> lines = new ArrayList<String>();
		List<TibDateTime> times = new ArrayList<TibDateTime>();
		long start = System.currentTimeMillis();
		FTL.setLogHandler((time, line) -> {
			times.add(time);
			lines.add(line);
		}, null);
		// At info level one connect and close produce exactly two lines. Each names the URL and
		// the application and carries a time between start and the check.
		FTL.connectToRealmServer("http://loghost:8080", "logapp", null).close();
		assertEquals(2, lines.size());
		for (int i = 0; i < 2; i++) {
			assertTrue(lines.get(i), lines.get(i).contains("http://loghost:8080") && lines.get(i).contains("logapp"));
			assertTrue(times.get(i).toMillis() >= start && times.get(i).toMillis() <= System.currentTimeMillis());
		}

		FTL.setLogLevel(FTL.TIB_LOG_LEVEL_WARN);
		// At warn the realm's own lines are dropped, but a warn line from nativeLog still arrives,
		// formatted "category: text".
		FTL.connectToRealmServer("http://loghost:8080", "logapp", null).close();
		NativeFTL.nativeLog(WARN, "cat", (byte) 0, "warned");
		FTL.setLogLevel(FTL.TIB_LOG_LEVEL_OFF);
		// With logging off even a severe line is dropped, so only three lines exist in all.
		NativeFTL.nativeLog(SEVERE, "cat", (byte) 0, "silenced");
		assertEquals(3, lines.size());
		assertEquals("cat: warned", lines.get(2));
	}

	@Test
	public void refusesUnknownLevelAndNullHandler() {
		assertThrows(FTLInvalidArgumentException.class, () -> FTL.setLogLevel("loud"));
		assertThrows(FTLInvalidArgumentException.class, () -> FTL.setLogHandler(null, null));
	}

	@Test
	public void filesRollOverKeepingMaxBackupFiles() throws Exception {
		String base = new File(dir.getRoot(), "ftl.log").getPath();
		FTL.setLogFiles(base, 20, 2, null);
		for (int i = 0; i < 8; i++) {
			NativeFTL.nativeLog(INFO, "c", (byte) 0, "line" + i);
		}
		String n = System.lineSeparator();
		assertEquals("c: line6" + n + "c: line7" + n, read(base));
		assertEquals("c: line4" + n + "c: line5" + n, read(base + ".1"));
		assertEquals("c: line2" + n + "c: line3" + n, read(base + ".2"));
		assertFalse(new File(base + ".3").exists());
	}

	@Test
	public void nativeCallsShareLevelAndFiles() throws Exception {
		NativeFTL.nativeSetLogLevel(WARN, (byte) 1);
		assertEquals(INFO, NativeFTL.nativeGetLogLevel((byte) 0));
		assertTrue(NativeFTL.nativeIsLoggable(WARN, (byte) 1));
		assertFalse(NativeFTL.nativeIsLoggable(INFO, (byte) 1));
		NativeFTL.nativeSetLogLevels(FTL.TIB_LOG_LEVEL_WARN);
		assertEquals(-1, NativeFTL.nativeGetLogLevel(INFO));
		// A level set through FTL is seen by the native check, so VERBOSE becomes loggable at
		// debug.
		FTL.setLogLevel(FTL.TIB_LOG_LEVEL_DEBUG);
		assertTrue(NativeFTL.nativeIsLoggable(VERBOSE, (byte) 1));

		String base = new File(dir.getRoot(), "native.log").getPath();
		// Files set through the native call receive the lines of a realm connect, just as
		// FTL.setLogFiles does.
		NativeFTL.nativeSetLogFiles(base, 1000, 1);
		FTL.connectToRealmServer("http://loghost:8080", "fileapp", null).close();
		assertTrue(read(base).contains("fileapp"));
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}
}
