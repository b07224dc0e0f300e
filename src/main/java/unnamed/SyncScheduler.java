/*
 * Arms a single wake-up alarm that starts OfflineSyncService one INTERVAL from now. Each call
 * builds the PendingIntent from the same intent with request code 0, so the new alarm replaces the
 * one set before it rather than adding a second.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.application.ui.service.OfflineSyncService;

/**
 * Schedules OfflineSyncService's next run with AlarmManager; a new schedule replaces the pending one.
 */
public final class SyncScheduler {
    private static final String TAG = "SyncScheduler";
    /** Time from one sync run to the next. */
    public static final long INTERVAL = 15 * 60 * 1000L;

    /** Starts the sync service INTERVAL from now (as a foreground service from Android 8). */
    public static void schedule(Context context) {
        try {
            Intent intent = new Intent(context, OfflineSyncService.class);
            // FLAG_UPDATE_CURRENT reuses the matching PendingIntent, and FLAG_IMMUTABLE is
            // required of apps that target Android 12 and up.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // From Android 8 a background app may not start a plain service, so the alarm uses
            // getForegroundService there.
            PendingIntent operation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, 0, intent, flags)
                    : PendingIntent.getService(context, 0, intent, flags);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
            // device; set is inexact from API 19, so the run may come somewhat later.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, operation);
        } catch (Exception e) {
            // A failure is only logged, and no alarm is set, so sync does not run again until
            // schedule is called again.
            Logger.error(TAG, e);
        }
    }
}
