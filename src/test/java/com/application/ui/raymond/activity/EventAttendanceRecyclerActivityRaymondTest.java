/*
 * Drives the event attendance list screen under Robolectric against the server that
 * StubServerHelper starts. setUp signs in and grants camera and location permissions. It then
 * launches the screen for one module and waits until two events are loaded and the list is
 * visible. Tests call screen methods directly or click views, answer dialogs with confirm, feed
 * GPS fixes through the shadow LocationManager, and check dialog messages, started intents and the
 * events list. The controller is kept in a field so a test can recreate, pause or destroy the same
 * activity.
 */
package com.application.ui.raymond.activity;

import static com.application.StubServerHelper.confirm;
import static com.application.StubServerHelper.layOut;
import static com.application.StubServerHelper.texts;
import static com.application.StubServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.application.StubServerHelper;
import com.application.ui.activity.QRCodeScannerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.AttendanceAdapter;
import unnamed.EventItem;

/** The event attendance screen against the stub server, signed in as 1002 in module 13. */
@RunWith(RobolectricTestRunner.class)
public class EventAttendanceRecyclerActivityRaymondTest {
    /**
     * Kept so tests can run lifecycle steps such as recreate, pause and destroy on the activity
     * that screen refers to.
     */
    private ActivityController<EventAttendanceRecyclerActivityRaymond> controller;
    private EventAttendanceRecyclerActivityRaymond screen;

    @Before
    public void setUp() throws Exception {
        // The server must be running and the user signed in before the activity is built, because
        // the screen starts fetching its events when it is created.
        StubServerHelper.start();
        StubServerHelper.signIn("1002", "secret2");
        // Granted before the activity is built, so the start and end flows find the permissions
        // already held and never stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(EventAttendanceRecyclerActivityRaymond.class,
                new Intent().putExtra("moduleId", "13")).setup();
        screen = controller.get();
        // Loading is asynchronous. Waiting for both the event count and the visible list means
        // every test starts from a fully drawn list of two events.
        waitFor(() -> screen.events.size() == 2 && screen.recyclerView.getVisibility() == View.VISIBLE);
    }

    /**
     * Looks only at the newest alert dialog, so an older dialog with the same text does not count.
     * Returns false while no dialog has been shown.
     */
    private static boolean latestMessageIs(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    private void simulateFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // The fix goes to listeners registered on the screen's own location service. The start and
        // end flows wait for a fix from there.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void listsTheStubsEventsNewestFirst() {
        assertEquals("Visual merchandising", screen.events.get(0).getTitle());
        assertEquals("Product launch briefing", screen.events.get(1).getTitle());
        // Rows exist only after a layout pass, so the list is laid out before its texts are
        // collected.
        layOut(screen.recyclerView);
        // All row texts are joined into one string so the check can compare positions: the first
        // title must appear, and it must come before the second.
        String shown = String.join("\n", texts(screen.recyclerView));
        assertTrue(shown, shown.indexOf("Visual merchandising") >= 0
                && shown.indexOf("Visual merchandising") < shown.indexOf("Product launch briefing"));
        // Rows must show a formatted date, and the raw numeric time must not appear anywhere in
        // the list.
        assertTrue(shown, shown.contains("2026-12-05 ") && !shown.contains("1796457600"));
    }

    @Test
    public void startWaitsForAFixWithTheSettingsPromptThenSendsTheCoordinates() throws Exception {
        // true selects the start flow for the first event, and the first confirm accepts that
        // dialog.
        screen.showConfirmDialog(screen.events.get(0), true);
        confirm();
        // The expected prompt is read from a string resource by its id, so the check uses the
        // app's own text.
        String prompt = screen.getString(2131821571);
        waitFor(() -> latestMessageIs(prompt));
        // Confirming the prompt must open the system location settings, which is checked through
        // the next started intent.
        confirm();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // The start request is sent only after a fix arrives. The reply message repeats the
        // coordinates, which shows they were sent.
        simulateFix(18.52, 73.85);
        waitFor(() -> latestMessageIs("Attendance started for Visual merchandising at 18.52, 73.85"));
        // The list is reloaded: the started event now offers its end button.
        waitFor(() -> "true".equals(screen.events.get(0).showEndButton));
    }

    @Test
    public void endTakesAPhotoAndUploadsIt() throws Exception {
        // false selects the end flow for the second event, and confirming it must launch the
        // camera for a result.
        screen.showConfirmDialog(screen.events.get(1), false);
        confirm();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs under Robolectric, so the test writes 1234 bytes to the path the screen
        // chose. The reply message then reports that byte count.
        Files.write(new File(screen.imagePath).toPath(), new byte[1234]);

        // The fix is supplied before the camera result, so coordinates are ready when the photo
        // comes back.
        simulateFix(18.52, 73.85);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> latestMessageIs("Attendance ended for Product launch briefing, photo received (1234 bytes)"));
    }

    @Test
    public void aScreenRecreatedWhileTheCameraIsInFrontStillUploadsThePhoto() throws Exception {
        screen.showConfirmDialog(screen.events.get(1), false);
        confirm();
        // The file is written before recreation, at the path chosen by the first instance.
        Files.write(new File(screen.imagePath).toPath(), new byte[99]);
        // Recreation replaces the activity while the camera would be in front. The new instance
        // must still know the event and the photo path, or the reply could not report 99 bytes.
        controller.recreate();
        screen = controller.get();

        simulateFix(18.52, 73.85);
        // The result is delivered straight to the new instance, with no data intent.
        screen.onActivityResult(1337, Activity.RESULT_OK, null);
        waitFor(() -> latestMessageIs("Attendance ended for Product launch briefing, photo received (99 bytes)"));
    }

    @Test
    public void leavingTheScreenStopsItsLocationUpdates() {
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // Shows that the screen itself is registered as a location listener while it is open, so
        // its absence afterwards proves it was removed.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(screen));
        // pause, stop and destroy run in the order Android uses when the user leaves the screen.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(screen));
    }

    @Test
    public void eventsPublishedAtTheSameTimeCompareEqual() {
        JsonObject data = new JsonObject();
        data.addProperty("PublishTime", "1796457600");
        // Two items built from the same JSON share a publish time. The comparator must return 0
        // for them rather than put one first.
        assertEquals(0, screen.new EventComparator().compare(new EventItem(data), new EventItem(data)));
    }

    @Test
    public void scanOfARunningEventOpensTheScannerWithTheEvent() {
        layOut(screen.recyclerView);
        ((AttendanceAdapter.ViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1)).scanButton.performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner intent must carry the event's id and title, plus the module id from the
        // screen's launch intent.
        assertEquals("1301", scanner.getStringExtra("id"));
        assertEquals("Product launch briefing", scanner.getStringExtra("title"));
        assertEquals("13", scanner.getStringExtra("moduleId"));
    }

    @Test
    public void aRefusedFetchShowsTheEmptyStateAndTheServersMessage() throws Exception {
        // A second screen is built for a module the server refuses for this user. The screen from
        // setUp is left as it is.
        EventAttendanceRecyclerActivityRaymond other = Robolectric.buildActivity(EventAttendanceRecyclerActivityRaymond.class,
                new Intent().putExtra("moduleId", "11")).setup().get();
        waitFor(() -> other.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.recyclerView.getVisibility());
        // The server's refusal text reaches the user as a toast.
        assertEquals("Module 11 is not assigned to 1002", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statisticsSetEachEventsTotal() throws Exception {
        // Pausing and resuming makes the screen fetch statistics again, and those fill in each
        // event's total.
        controller.pause().resume();
        waitFor(() -> "1".equals(screen.events.get(0).getTotal()) && "3".equals(screen.events.get(1).getTotal()));
    }
}
