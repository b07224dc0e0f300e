/*
 * Every alias forwards to debug or error, so changing those two changes all the names.
 */
package unnamed;

import android.util.Log;

/**
 * Logger writes the app's debug and error messages to the Android log. The other names that the
 * code calls (d, e, logDebug, logMessage, logError, logException) are the same two behaviours.
 */
public class Logger {

    public static void debug(String tag, String message) {
        // String.valueOf writes a null message as "null" rather than failing.
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        // Logs a message alone, without a stack trace.
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, Throwable throwable) {
        // The throwable's toString is the message and its stack trace follows in the log.
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void logMessage(String tag, String message) {
        debug(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
