/*
 * Tests the custom tailor attendance list and details screens for module 12 under Robolectric.
 * Before each test a stub server is started, user 1001 signs in, and the default time zone is
 * shifted so the run falls near local noon. Helpers open the list, move event 1201's schedule
 * relative to now, write extra columns onto its table row, tap its row and build details from the
 * captured intent. The fields list, listScreen and detailsIntent carry that state between helpers
 * and tests. Results are read back from the broadcast, attendee, report and offline sync tables
 * through their content URIs, and from server state through StubServerHelper.post.
 */
package com.application.ui.raymond.activity;

import static com.application.StubServerHelper.confirm;
import static com.application.StubServerHelper.goOffline;
import static com.application.StubServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.StubServerHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AttendeeProvider;
import unnamed.BroadcastUris;
import unnamed.DataTestSupport;
import unnamed.ReportContract;
import unnamed.SyncContract;

/** The custom tailor attendance list and details screens (module 12) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CustomTailorAttendanceTest {
    /**
     * Common prefix of the event endpoints. Queued offline entries are compared against it plus
     * the action path.
     */
    private static final String EVENTS = "https://events.example/api/customevents/";
    private final Context context = RuntimeEnvironment.getApplication();
    private CustomTailorAttendanceRecyclerActivity list;
    private ActivityController<CustomTailorAttendanceRecyclerActivity> listScreen;
    /**
     * Intent from the most recent row tap. Reopening details and delivering a result back to the
     * list both reuse it.
     */
    private Intent detailsIntent;
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * restore it. JUnit creates a new instance for each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Runs at local noon (a zone picked for now), so that times around now stay on one calendar day. */
    @Before
    public void setUp() throws Exception {
        // The offset is 12 minus the current UTC hour. At 15:xx UTC it is -3, giving local 12:xx;
        // at 02:xx UTC it is +10. The range -11 to +12 stays within what ZoneOffset.ofHours
        // accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - java.time.OffsetDateTime.now(
                java.time.ZoneOffset.UTC).getHour())));
        StubServerHelper.start();
        StubServerHelper.signIn("1001", "secret1");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void listShowsStartRowsFromTheStubAndOfflineFromTheTable() {
        // Both rows come from the server. Row 1 is event 1201, which shows its start button and
        // hides its end button because it has not started.
        RecyclerView rows = openList().findViewById(com.application.ui.R.id.attendance_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Custom tailor training, Mumbai", text(row, R.id.item_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_start_button).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_end_button).getVisibility());

        // With the connection gone, the list is rebuilt from the rows the first load stored, so
        // the count stays at two.
        goOffline();
        RecyclerView cached = openList().findViewById(com.application.ui.R.id.attendance_recycler_view);
        assertEquals(2, cached.getAdapter().getItemCount());
    }

    @Test
    public void startInsideTheWindowReachesTheStubAndSwitchesToTheEndButton() throws Exception {
        // Ten minutes ahead falls inside the start window, so start only needs confirming. The
        // server then flags the end button, and the table stores that flag with a nonzero actual
        // start time.
        CustomTailorAttendanceDetailsActivity details = openDetails(10, null);
        details.findViewById(R.id.startButton).performClick();
        confirm();
        waitFor(() -> details.findViewById(R.id.endButton).getVisibility() == View.VISIBLE);

        assertEquals("Event started successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.startButton).getVisibility());
        assertEquals("true", StubServerHelper.post("12", 0).getString("ShowEndButton"));
        assertEquals("true", stored("_showendbutton"));
        assertTrue(Long.parseLong(stored("_actualstarttime")) > 0);
    }

    @Test
    public void startOutsideTheWindowSaysTooEarlyOnAnotherDayAndAsksForAReasonToday() throws Exception {
        // A day ahead is refused with a too-early alert, and a day behind with a too-late one. Two
        // hours ahead on the same day opens a reason dialog instead.
        CustomTailorAttendanceDetailsActivity details = openDetails(24 * 60, null);
        details.findViewById(R.id.startButton).performClick();
        assertEquals("It's too early to start this event.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Details reads the schedule when it is built, so after each reschedule the old screen is
        // finished and a fresh one is built from the same row intent.
        schedule(-24 * 60);
        details = openDetails(details);
        details.findViewById(R.id.startButton).performClick();
        assertEquals("It's too late to start this event.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        schedule(120);
        details = openDetails(details);
        details.findViewById(R.id.startButton).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.reason_edittext)).setText("Trainer delayed");
        reason.findViewById(R.id.submit_button).performClick();
        // Copied into a final local because details is reassigned and the lambda can only capture
        // an effectively final variable.
        final CustomTailorAttendanceDetailsActivity screen = details;
        waitFor(() -> screen.findViewById(R.id.endButton).getVisibility() == View.VISIBLE);

        // The typed reason must reach both the server's post and the local table as the remark.
        assertEquals("Trainer delayed", StubServerHelper.post("12", 0).getString("Remark"));
        assertEquals("Trainer delayed", stored("_remark"));
    }

    @Test
    public void offlineStartIsQueuedWithTheOfflineReply() throws Exception {
        // The list is loaded online so its rows are stored, then the connection drops and the
        // event is moved to now before its row is tapped.
        openList();
        goOffline();
        schedule(0);
        CustomTailorAttendanceDetailsActivity details = openDetails(openedRow(1));
        details.findViewById(R.id.startButton).performClick();
        confirm();
        waitFor(() -> details.findViewById(R.id.endButton).getVisibility() == View.VISIBLE);

        assertEquals("Event started in offline mode!", ShadowToast.getTextOfLatestToast());
        // Nothing is sent. The start is queued in the sync table with the start URL, request type
        // 1 and a JSON body naming 1201, and the server still shows the start button.
        assertEquals(EVENTS + "start-event", queued("_offline_sync_url"));
        assertEquals("1", queued("_offline_sync_request_type"));
        assertEquals("1201", new JSONObject(queued("_offline_sync_json")).getString("BroadcastID"));
        assertEquals("true", StubServerHelper.post("12", 0).getString("ShowStartButton"));
    }

    @Test
    public void attendeeFlagTogglesAreStoredAndAbsenceClearsTheOthers() {
        CustomTailorAttendanceDetailsActivity details = openDetails(0, null);
        View attendee = row(details, 0);
        // Each tap on the attendee's primary row flips the present flag in the attendee table.
        // After the second tap, present is false and the smartphone flag is false as well.
        attendee.findViewById(R.id.primary_row).performClick();
        assertEquals("true", attendee("_ispresent"));
        attendee.findViewById(R.id.primary_row).performClick();
        assertEquals("false", attendee("_ispresent"));
        assertEquals("false", attendee("_havesmartphone"));
    }

    @Test
    public void menuRefreshShowsTheWheelUntilTheStubAnswersAndShareIsRecorded() {
        CustomTailorAttendanceDetailsActivity details = openDetails(0, null);
        // Robolectric's showDialog skips onCreateDialog(int, Bundle), which the share item's showDialog(0) reaches.
        details.onCreateDialog(0, null).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Building the share sheet is enough to record broadcast 1201 under module 12 in the
        // report table.
        assertEquals("1201", value(ReportContract.CONTENT_URI, "_offline_broadcast_id", "_offline_module_id=?", "12"));
        // Refresh swaps the refresh icon for the wheel until the reply arrives, then swaps them
        // back.
        assertTrue(shadowOf(details).clickMenuItem(R.id.refresh_ID));
        assertEquals(View.VISIBLE, details.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.refresh_image).getVisibility());
        waitFor(() -> details.findViewById(R.id.refresh_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void endNeedsTheEmployeeFormAndTwoPhotos() throws Exception {
        // The event is started on the server so details offers the end button. The
        // employee-present flag and a single stored photo path set up the checks that follow.
        StubServerHelper.startEvent("1201");
        ContentValues present = new ContentValues();
        present.put("_israymondemployeepresent", "true");
        present.put("_image1base64", photo().getPath());
        CustomTailorAttendanceDetailsActivity details = openDetails(0, present);

        // With the employee marked present but no name entered, end fails after confirming and
        // shows the missing-name message.
        details.findViewById(R.id.endButton).performClick();
        confirm();
        idle();
        assertTrue(StubServerHelper.texts(details.getWindow().getDecorView()).contains(context.getString(R.string.msg_no_employee_name)));
        // Let it time out: a snackbar queued behind a shown one is only weakly held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Row 1 of the details list is the employee form. With name and id filled in, end now
        // fails on having only one photo. The name is still stored locally, and the server still
        // shows the end button because nothing was sent.
        View form = row(details, 1);
        ((EditText) form.findViewById(R.id.name_input)).setText("Ravi Menon");
        ((EditText) form.findViewById(R.id.id_input)).setText("E1002");
        details.findViewById(R.id.endButton).performClick();
        confirm();
        idle();
        assertTrue(StubServerHelper.texts(details.getWindow().getDecorView()).contains(context.getString(R.string.msg_insufficient_pictures)));
        assertEquals("Ravi Menon", stored("_raymondemployeename"));
        assertEquals("true", StubServerHelper.post("12", 0).getString("ShowEndButton"));
    }

    @Test
    public void offlineEndIsQueuedAsAMultipartRecordWithItsPhotos() throws Exception {
        // Both photo columns are filled before the connection drops, so end passes the photo check
        // and goes to the offline queue.
        StubServerHelper.startEvent("1201");
        ContentValues photos = new ContentValues();
        photos.put("_image1base64", photo().getPath());
        photos.put("_image2base64", photo().getPath());
        CustomTailorAttendanceDetailsActivity details = openDetails(0, photos);
        goOffline();

        details.findViewById(R.id.endButton).performClick();
        confirm();
        waitFor(details::isFinishing);

        assertEquals("Event ended in offline mode!", ShadowToast.getTextOfLatestToast());
        assertEquals(EVENTS + "updateEventDetails", queued("_offline_sync_url"));
        // The queued update uses request type 4. Its body is stored as semicolon-separated
        // name,value pairs with one Files entry per photo.
        assertEquals("4", queued("_offline_sync_request_type"));
        String record = queued("_offline_sync_json");
        // The record itself is the failure message, so a mismatch shows what was queued.
        assertTrue(record, record.contains("BroadcastID,1201;") && record.contains("Files[0],") && record.contains(";Files[1],"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void endWithACameraPhotoAndAStoredOneUploadsBothAndClosesTheRow() throws Exception {
        StubServerHelper.startEvent("1201");
        ContentValues photo = new ContentValues();
        // Only the second photo is stored in the table; the first comes from the camera flow
        // below.
        photo.put("_image2base64", photo().getPath());
        CustomTailorAttendanceDetailsActivity details = openDetails(0, photo);

        // Tapping the front slot starts ACTION_IMAGE_CAPTURE for a result, with an output Uri
        // under the app's provider authority.
        row(details, 1).findViewById(R.id.photo_front).performClick();
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.events", output.getAuthority());
        // The camera writes its photo through the content Uri.
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            // Stands in for the camera app by writing a 1x1 red PNG to the output Uri before the
            // result is delivered.
            Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // After an OK result and idling, the screen loads the written image into the front slot.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();
        ImageView slot = row(details, 1).findViewById(R.id.photo_front);
        assertEquals(Color.RED, ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(0, 0));

        details.findViewById(R.id.endButton).performClick();
        confirm();
        waitFor(details::isFinishing);

        // Online, end uploads both photos, the server clears its end button, and the screen
        // returns RESULT_OK with position 1.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2 photos received"));
        assertEquals("false", StubServerHelper.post("12", 0).getString("ShowEndButton"));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(1, result.getIntExtra("position", -1));
        // Passing that result to the list through the saved row intent removes the ended row,
        // leaving one.
        shadowOf(list).receiveResult(detailsIntent, Activity.RESULT_OK, result);
        idle();
        RecyclerView rows = list.findViewById(com.application.ui.R.id.attendance_recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void locationUpdatesEndWithTheListAndTheDetails() {
        // With fine location granted, both screens register as location listeners. Destroying each
        // one must unregister it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openList();
        ActivityController<CustomTailorAttendanceDetailsActivity> details = Robolectric.buildActivity(
                CustomTailorAttendanceDetailsActivity.class, openedRow(1)).setup();
        for (Activity screen : new Activity[]{list, details.get()}) {
            assertTrue(shadowOf(screen.getSystemService(LocationManager.class)).getLocationUpdateListeners().contains(screen));
        }
        listScreen.destroy();
        details.destroy();
        for (Activity screen : new Activity[]{list, details.get()}) {
            assertTrue(shadowOf(screen.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        }
    }

    /**
     * Keeps the controller so tests can destroy the list later. It waits for rows to be laid out
     * as well as counted, because openedRow needs a view holder.
     */
    private CustomTailorAttendanceRecyclerActivity openList() {
        listScreen = Robolectric.buildActivity(CustomTailorAttendanceRecyclerActivity.class,
                new Intent().putExtra("moduleId", "12")).setup();
        list = listScreen.get();
        final RecyclerView rows = list.findViewById(com.application.ui.R.id.attendance_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        return list;
    }

    /** Opens the list, moves event 1201 (row 1) minutesFromNow away, stores values on it and opens its details. */
    private CustomTailorAttendanceDetailsActivity openDetails(int minutesFromNow, ContentValues values) {
        // The list is opened first so row 1 exists. The schedule and the extra values are written
        // before the tap so the details screen built afterwards sees them.
        openList();
        schedule(minutesFromNow);
        if (values != null) {
            // The update is limited to rows whose broadcast id is 1201.
            context.getContentResolver().update(BroadcastUris.CONTENT_URI, values, "_broadcastid=?", new String[]{"1201"});
        }
        return openDetails(openedRow(1));
    }

    private Intent openedRow(int position) {
        RecyclerView rows = list.findViewById(com.application.ui.R.id.attendance_recycler_view);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row click starts details for a result. Its intent is saved for reopening and for
        // delivering the result back.
        detailsIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        return detailsIntent;
    }

    private CustomTailorAttendanceDetailsActivity openDetails(Activity previous) {
        // Finishes the stale screen and builds a new one from the saved row intent, so it reflects
        // table changes made since.
        previous.finish();
        return openDetails(detailsIntent);
    }

    private CustomTailorAttendanceDetailsActivity openDetails(Intent intent) {
        CustomTailorAttendanceDetailsActivity details = Robolectric.buildActivity(
                CustomTailorAttendanceDetailsActivity.class, intent).setup().get();
        // Lets main-thread work posted during setup, including short delays, run before the test
        // touches the screen.
        idle();
        return details;
    }

    /** Start and end of event 1201 in the table, minutes from now. */
    private void schedule(int minutes) {
        // Start and end are set to the same minute. At 12:30 with minutes 120, both dates are
        // today and both times 14:30. With -1440, both dates are yesterday's.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        ContentValues values = new ContentValues();
        values.put("_startdate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(at.getTime()));
        values.put("_starttime", new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(at.getTime()));
        values.put("_enddate", values.getAsString("_startdate"));
        values.put("_endtime", values.getAsString("_starttime"));
        context.getContentResolver().update(BroadcastUris.CONTENT_URI, values, "_broadcastid=?", new String[]{"1201"});
    }

    private static File photo() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        // The file holds three bytes rather than a real image. Tests only store its path in the
        // image columns.
        Files.write(photo.toPath(), new byte[]{4, 5, 6});
        return photo;
    }

    private static View row(CustomTailorAttendanceDetailsActivity details, int position) {
        // The details screen's list uses a different view id from the list screen's RecyclerView.
        RecyclerView rows = details.findViewById(R.id.recycleview);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String stored(String column) {
        return value(BroadcastUris.CONTENT_URI, column, "_broadcastid=?", "1201");
    }

    private static String queued(String column) {
        // Passes no selection, so each check reads the sync table without filtering to one entry.
        return DataTestSupport.column(SyncContract.CONTENT_URI, column, null, null, null);
    }

    private String attendee(String column) {
        // Reads the attendee row whose entry id is b1, the attendee shown in row 0.
        return value(AttendeeProvider.CONTENT_URI, column, "_entryid=?", "b1");
    }

    private static String value(Uri uri, String column, String where, String arg) {
        return DataTestSupport.column(uri, column, where, new String[]{arg}, null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper by 1100 ms, so work posted with delays up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
