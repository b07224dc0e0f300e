/*
 * Runs OfflineSyncService as an intent service under Robolectric against StubServerHelper's
 * server, signed in before each test. Tests queue requests with DisplayUtils.saveOfflineRequest or
 * insert report rows, then call run to handle one intent on the test thread. Afterwards they read
 * the tables back with DataTestSupport.column and ask the server what arrived. Other checks cover
 * the next scheduled alarm, the foreground notification, and logout started from the home screen.
 */
package com.application.ui.service;

import static com.application.StubServerHelper.post;
import static unnamed.DataTestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.application.StubServerHelper;
import com.application.ui.activity.LoginActivity;
import com.application.ui.activity.MotherActivity;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.DisplayUtils;
import unnamed.FilePaths;
import unnamed.HttpHelper;
import unnamed.ReportContract;
import unnamed.SessionManager;
import unnamed.SyncContract;
import unnamed.SyncScheduler;

/** OfflineSyncService against the stub server: the queue, multipart uploads, report batches, logout. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncServiceTest {
    /**
     * Base of the events API; each queued request appends its action name to it.
     */
    private static final String EVENTS = "https://events.example/api/customevents/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServerHelper.start();
        StubServerHelper.signIn("1001", "secret1");
    }

    @Test
    public void queuedStartEventReachesTheStubLeavesTheQueueAndTheNextRunIsScheduled() throws Exception {
        DisplayUtils.saveOfflineRequest(EVENTS + "start-event", startOf("1201"), 1);
        // The clock is moved on before the run, and the alarm time below is checked against the
        // clock after this move.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        OfflineSyncService service = run(new Intent());

        // An empty column result means no rows are left in the queue.
        assertEquals("", column(SyncContract.CONTENT_URI, "_id", null, null, "_id"));
        // ShowEndButton is true on the server for the event, which shows the queued start arrived.
        assertEquals("true", post("12", 0).getString("ShowEndButton"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The next run must fall exactly one SyncScheduler.INTERVAL after now on the elapsed-time
        // clock, and its PendingIntent must start this service.
        assertEquals(SystemClock.elapsedRealtime() + SyncScheduler.INTERVAL, alarm.triggerAtTime);
        assertEquals(OfflineSyncService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The service must have run in the foreground with a notification titled with the app
        // name.
        assertEquals(context.getString(com.application.R.string.app_name),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
    }

    @Test
    public void refusedRequestIsCountedThenDeletedOnItsRetryAndAnUnreachableOneStays() throws Exception {
        // Starting the event beforehand makes the first queued start a refused request. The second
        // request goes to a host that cannot be reached.
        StubServerHelper.startEvent("1201");
        DisplayUtils.saveOfflineRequest(EVENTS + "start-event", startOf("1201"), 1);
        DisplayUtils.saveOfflineRequest("https://nowhere.example/api/customevents/start-event", startOf("1201"), 1);
        run(new Intent());
        // After one run both rows are still queued, each with a count of 1.
        assertEquals("1,1", column(SyncContract.CONTENT_URI, "_offline_sync_count", null, null, "_id"));
        run(new Intent());
        // On the second run the refused row is deleted, and only the unreachable row stays, with
        // its count now 2.
        assertEquals("2", column(SyncContract.CONTENT_URI, "_offline_sync_count", null, null, "_id"));
    }

    @Test
    public void multipartRecordUploadsItsFileAndOneWithoutItsFileWaits() throws Exception {
        StubServerHelper.startEvent("1201");
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        String attendees = "[{\"EntryID\":\"b1\",\"IsPresent\":\"true\"}]";
        // Fields are name,value pairs separated by semicolons. Type 4 marks a multipart request
        // whose Files entry is a local path.
        DisplayUtils.saveOfflineRequest(EVENTS + "updateEventDetails",
                "BroadcastID,1201;Attendee," + attendees + ";Files[0]," + photo, 4);
        DisplayUtils.saveOfflineRequest(EVENTS + "updateEventDetails",
                "BroadcastID,1202;Attendee," + attendees + ";Files[0],/missing.jpg", 4);
        run(new Intent());

        // Only the record whose file is missing stays queued; its row id is 2.
        assertEquals("2", column(SyncContract.CONTENT_URI, "_id", null, null, "_id"));
        // The photo file is deleted once it has been uploaded.
        assertFalse(photo.exists());
        JSONObject event = post("12", 0);
        // The sent record ended the event and marked its attendee present on the server.
        assertEquals("false", event.getString("ShowEndButton"));
        assertEquals("true", event.getJSONArray("Attendees").getJSONObject(0).getString("IsPresent"));
    }

    @Test
    public void reportRowsOfTypesOneAndThreeAreSentAsBatchesAndDeleted() throws Exception {
        // Three report rows that differ only in their api type.
        for (String type : new String[]{"1", "3", "2"}) {
            ContentValues values = new ContentValues();
            values.put("_offline_module_id", "13");
            values.put("_offline_broadcast_id", "1302");
            values.put("_offline_action_id", "eventAttendance");
            values.put("_offline_api_type", type);
            context.getContentResolver().insert(ReportContract.CONTENT_URI, values);
        }
        run(new Intent());

        // Only the type 2 row is left after the run.
        assertEquals("2", column(ReportContract.CONTENT_URI, "_offline_api_type", null, null, "_id"));
        JSONObject fetch = new JSONObject().put("ModuleID", "13").put("Type", "eventAttendance")
                .put("BroadcastIDs", new org.json.JSONArray().put("1302"));
        // The server's statistics for this broadcast and action now report a total of 3.
        assertEquals("3", new JSONObject(HttpHelper.request(1, "https://portal.example/api/statistics/bulk/fetch",
                fetch, "test", null, null)).getJSONArray("data").getJSONObject(0)
                .getJSONArray("Actions").getJSONObject(0).getString("Total"));
    }

    @Test
    public void logoutOnHomeEndsTheSessionClearsTheCachesAndOpensLogin() throws Exception {
        File cached = new File(context.getCacheDir(), "old.json");
        File appFile = new File(FilePaths.CACHE_DIRECTORY, "icon.png");
        // A file in the context cache and a file in the app's cache directory are created so their
        // removal can be checked.
        assertTrue(cached.createNewFile() && appFile.getParentFile().mkdirs() && appFile.createNewFile());
        // restore loads the signed-in session into SessionManager, so logout has a user to clear.
        SessionManager.getInstance().restore();
        MotherActivity home = Robolectric.buildActivity(MotherActivity.class).setup().get();

        assertTrue(shadowOf(home).clickMenuItem(com.application.R.id.action_logout));
        // The logout click starts the service, and running that exact intent does the logout work.
        run(shadowOf(home).getNextStartedService());

        // The login screen is opened asynchronously, so the test waits until some activity has
        // been started.
        StubServerHelper.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login must open in a cleared task while the home screen finishes, so Back cannot return
        // to it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && home.isFinishing());
        assertNull(ApplicationLoader.getInstance().getPreferences().getUserId());
        assertNull(SessionManager.getInstance().userId);
        // The app directory must be gone entirely, not just emptied.
        assertFalse(cached.exists() || new File(FilePaths.APP_DIRECTORY).exists());
        // The stub has dropped the token.
        assertTrue(DisplayUtils.isHandledResponse(HttpHelper.request(1, EVENTS + "start-event",
                new JSONObject(startOf("1202")), "test", null, null)));
    }

    private static OfflineSyncService run(Intent intent) {
        // create followed by handleIntent runs the intent on the test thread, so the run has
        // finished when this returns.
        return Robolectric.buildIntentService(OfflineSyncService.class, intent).create().handleIntent().get();
    }

    private static String startOf(String broadcastId) throws Exception {
        // The body names module 12 and an empty remark. Module 12's events are read back with
        // post("12", 0).
        return new JSONObject().put("ModuleID", "12").put("BroadcastID", broadcastId).put("Remark", "").toString();
    }
}
