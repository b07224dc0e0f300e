package unnamed;

import android.app.Activity;

/**
 * Stand-in for the analytics service (not rebuilt here): records which screen is shown, in the log
 * and in lastScreen.
 */
public class Analytics {

    public static String lastScreen;

    public static void trackScreen(String screenName, Activity activity) {
        lastScreen = screenName;
        Logger.debug("Analytics", screenName + " (" + activity.getClass().getSimpleName() + ")");
    }
}
