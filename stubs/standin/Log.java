package standin;

/**
 * Stand-in for the native FTL libraries: the log. Levels from quiet to loud are off, severe,
 * warn, info, verbose, debug; lines go to standard error.
 */
final class Log {

	static final int SEVERE = 1, WARN = 2, INFO = 3;

	static int level = INFO;

	private Log() {
	}

	static synchronized void write(int lineLevel, String text) {
		if (lineLevel <= level) {
			System.err.println(text);
		}
	}
}
