package standin;

import com.tibco.ftl.FTLRuntimeException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLOSException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native libraries: the log. Levels from quiet to loud are off, severe,
 * warn, info, verbose, debug. A line goes to the log handler or to the log files, whichever was
 * set last, else to standard error. Files roll over by size.
 */
final class Log {

	static final int OFF = 0, SEVERE = 1, WARN = 2, INFO = 3, VERBOSE = 4, DEBUG = 5;

	/** The level names, indexed by level. */
	private static final List<String> NAMES = Arrays.asList("off", "severe", "warn", "info", "verbose", "debug");

	static volatile int level = INFO;
	/** The project's LogHandlerWrapper and its log(sec, nsec, text), or null. */
	private static Object handler;
	private static Method handlerLog;
	/** The base log file, or null; its maximum size and the number of old files kept. */
	private static String base;
	private static long maxFileSize;
	private static int maxBackupFiles;

	private Log() {
	}

	/** Sets the level by name; another name throws FTLInvalidArgumentException. */
	static void setLevel(String name) {
		int l = NAMES.indexOf(name);
		if (l < 0) {
			throw new FTLInvalidArgumentException("Unknown log level: " + name);
		}
		level = l;
	}

	/** Sets the level by number, off (0) to debug (5). */
	static void setLevel(int l) {
		if (l < OFF || l > DEBUG) {
			throw new FTLInvalidArgumentException("Log level out of range: " + l);
		}
		level = l;
	}

	static boolean isLoggable(int lineLevel) {
		int l = level;
		return l > OFF && lineLevel <= l;
	}

	/** Sends the lines to the handler, a LogHandlerWrapper, from now on. */
	static synchronized void setHandler(Object wrapper) throws NoSuchMethodException {
		Method log = wrapper.getClass().getMethod("log", long.class, long.class, String.class);
		log.setAccessible(true);
		handler = wrapper;
		handlerLog = log;
		base = null;
	}

	/** Sends the lines to the file baseName from now on, rolling it over by size. */
	static synchronized void setFiles(String baseName, long maxSize, int maxBackups) {
		if (baseName == null || maxSize <= 0 || maxBackups < 0) {
			throw new FTLInvalidArgumentException("Log files need a name, a positive size and a backup count of at least 0.");
		}
		base = baseName;
		maxFileSize = maxSize;
		maxBackupFiles = maxBackups;
		handler = null;
	}

	static synchronized void write(int lineLevel, String text) {
		if (!isLoggable(lineLevel)) {
			return;
		}
		if (handler != null) {
			Instant now = Instant.now();
			try {
				handlerLog.invoke(handler, now.getEpochSecond(), (long) now.getNano(), text);
			} catch (ReflectiveOperationException e) {
				throw new FTLRuntimeException(e);
			}
		} else if (base != null) {
			writeFile(text);
		} else {
			System.err.println(text);
		}
	}

	/** Appends a line to the base file, first rolling it over when the line would pass the size. */
	private static void writeFile(String text) {
		byte[] line = (text + System.lineSeparator()).getBytes(StandardCharsets.UTF_8);
		File file = new File(base);
		try {
			if (file.length() > 0 && file.length() + line.length > maxFileSize) {
				for (int i = maxBackupFiles; i > 0; i--) {
					File from = i == 1 ? file : new File(base + "." + (i - 1));
					if (from.exists()) {
						Files.move(from.toPath(), new File(base + "." + i).toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
				Files.deleteIfExists(file.toPath());
			}
			Files.write(file.toPath(), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new FTLOSException("Cannot write log file " + base, e);
		}
	}
}
