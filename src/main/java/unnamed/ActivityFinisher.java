/*
 * Finishes the activity, then overrides its pending transition with zero animations, so none
 * plays.
 */
package unnamed;

import android.app.Activity;

/**
 * Finishes an activity whose content was already swiped away, so no closing animation plays.
 */
public final class ActivityFinisher {
    public static void finish(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
