/*
 * Forwards each call to the matching Timber priority; log and debug both write at debug level.
 */
package logging;

import timber.log.Timber;

/** The app's log, written through Timber (the debug build plants a tree at start). */
public final class Logger {
    /**
     * The only instance, since the constructor is private.
     */
    public static final Logger instance = new Logger();

    private Logger() {
    }

    public void log(String message) {
        Timber.d(message);
    }

    public void log(String format, Object... args) {
        // Timber formats the message from args with String.format rules.
        Timber.d(format, args);
    }

    public void verbose(String message) {
        Timber.v(message);
    }

    public void debug(String message) {
        Timber.d(message);
    }

    public void info(String message) {
        Timber.i(message);
    }

    public void warn(String message) {
        Timber.w(message);
    }

    public void error(String message) {
        Timber.e(message);
    }

    /** Tags the next message. */
    public void tag(String tag) {
        // Timber applies the tag only to the next log call on the same thread.
        Timber.tag(tag);
    }
}
