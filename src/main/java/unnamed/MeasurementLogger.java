/*
 * Three fixed Level objects write at DEBUG, WARN and ERROR priority, all under the same tag.
 */
package unnamed;

import android.util.Log;

/**
 * The measurement log, with debug, warning and error levels written to the Android log.
 */
public class MeasurementLogger {
    public static final String TAG = "Measurement";

    public final Level debug = new Level(Log.DEBUG);
    public final Level warning = new Level(Log.WARN);
    public final Level error = new Level(Log.ERROR);

    public Level debug() {
        return debug;
    }

    public Level warning() {
        return warning;
    }

    public Level error() {
        return error;
    }

    /** The tag this log writes under, handed to the service with each named event. */
    public String getConfig() {
        // Always the fixed tag; nothing else is configured.
        return TAG;
    }

    /** The app id as it is logged. */
    public static Object wrapAppId(String appId) {
        // Returns the id unchanged, typed as Object.
        return appId;
    }

    /** One level of the log: a message and its arguments on one line. */
    public static final class Level {
        /**
         * One of the android.util.Log priority constants.
         */
        public final int priority;

        public Level(int priority) {
            this.priority = priority;
        }

        public void log(String message, Object... args) {
            // Each argument follows the message after ", "; for example, log("retry", 3, true)
            // writes "retry, 3, true".
            StringBuilder line = new StringBuilder(message);
            for (Object arg : args) {
                line.append(", ").append(arg);
            }
            Log.println(priority, TAG, line.toString());
        }
    }
}
