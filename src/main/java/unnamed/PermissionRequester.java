/*
 * Starts run-time permission requests through ActivityCompat, which works across platform
 * versions. The same requestCode comes back with the result.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks for run-time permissions; the answer comes to the activity's onRequestPermissionsResult. */
public final class PermissionRequester {

    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Same as request, offered under a second name.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        request(activity, permissions, requestCode);
    }
}
