package unnamed;

import android.app.Activity;

/**
 * Stand-in for the analytics service (not rebuilt here): records which screen is shown, in the log.
 * See README "Stand-ins".
 */
public class Analytics {

    public static void trackScreen(String screenName, Activity activity) {
        Logger.debug("Analytics", screenName + " (" + activity.getClass().getSimpleName() + ")");
    }
}
