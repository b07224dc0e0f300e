// Stand-in for Play's AppUpdateManagerFactory: the in-app update service is the Play Store on the
// device, which isn't here. It hands out Play core's own test double, FakeAppUpdateManager, one per
// application, which answers "no update" until a test sets one (setUpdateAvailable ...).
// See README "Stand-ins".
package unnamed;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

/** Creates the app's update manager. */
public final class UpdateManagers {
    private static FakeAppUpdateManager manager;
    private static Context owner;

    private UpdateManagers() {
    }

    /** The update manager of this context's application. */
    public static synchronized FakeAppUpdateManager create(Context context) {
        Context app = context.getApplicationContext();
        if (manager == null || owner != app) {
            manager = new FakeAppUpdateManager(app);
            owner = app;
        }
        return manager;
    }
}
