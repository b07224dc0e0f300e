package com.application.ui.raymond.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.StubServerHelper;
import com.application.ui.activity.QRCodeScannerActivity;
import com.application.utils.ApplicationLoader;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AttendanceAdapter;

/** The event attendance screen against the stub server, signed in as 1002 in module 13. */
@RunWith(RobolectricTestRunner.class)
public class EventAttendanceRecyclerActivityRaymondTest {
    private ActivityController<EventAttendanceRecyclerActivityRaymond> controller;
    private EventAttendanceRecyclerActivityRaymond screen;

    @Before
    public void setUp() throws Exception {
        StubServerHelper.start();
        StubServerHelper.signIn("1002", "secret2");
        ApplicationLoader.getInstance().getPreferences().setAccessToken("1002");
        ApplicationLoader.getInstance().getPreferences().setUserEmailAddress("ravi.menon@portal.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(EventAttendanceRecyclerActivityRaymond.class,
                new Intent().putExtra("moduleId", "13")).setup();
        screen = controller.get();
        until(() -> screen.events.size() == 2 && screen.recyclerView.getVisibility() == View.VISIBLE);
    }

    /** Runs the main looper, moving its clock on, until the condition holds (30 s at most). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean latestMessageIs(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void simulateFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void layOutRows() {
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheStubsEventsNewestFirst() {
        assertEquals("Visual merchandising", screen.events.get(0).getTitle());
        assertEquals("Product launch briefing", screen.events.get(1).getTitle());
        layOutRows();
        List<String> texts = new ArrayList<>();
        collectTexts(screen.recyclerView, texts);
        String shown = String.join("\n", texts);
        assertTrue(shown, shown.indexOf("Visual merchandising") >= 0
                && shown.indexOf("Visual merchandising") < shown.indexOf("Product launch briefing"));
    }

    @Test
    public void startWaitsForAFixWithTheSettingsPromptThenSendsTheCoordinates() throws Exception {
        screen.showConfirmDialog(screen.events.get(0), true);
        confirm();
        String prompt = screen.getString(2131821571);
        until(() -> latestMessageIs(prompt));
        confirm();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        simulateFix(18.52, 73.85);
        until(() -> latestMessageIs("Attendance started for Visual merchandising at 18.52, 73.85"));
        // The list is reloaded: the started event now offers its end button.
        until(() -> "true".equals(screen.events.get(0).showEndButton));
    }

    @Test
    public void endTakesAPhotoAndUploadsIt() throws Exception {
        screen.showConfirmDialog(screen.events.get(1), false);
        confirm();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Files.write(new File(screen.imagePath).toPath(), new byte[1234]);

        simulateFix(18.52, 73.85);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        until(() -> latestMessageIs("Attendance ended for Product launch briefing, photo received (1234 bytes)"));
    }

    @Test
    public void scanOfARunningEventOpensTheScannerWithTheEvent() {
        layOutRows();
        ((AttendanceAdapter.ViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1)).scanButton.performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("1301", scanner.getStringExtra("id"));
        assertEquals("Product launch briefing", scanner.getStringExtra("title"));
        assertEquals("13", scanner.getStringExtra("moduleId"));
    }

    @Test
    public void aRefusedFetchShowsTheEmptyStateAndTheServersMessage() throws Exception {
        EventAttendanceRecyclerActivityRaymond other = Robolectric.buildActivity(EventAttendanceRecyclerActivityRaymond.class,
                new Intent().putExtra("moduleId", "11")).setup().get();
        until(() -> other.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.recyclerView.getVisibility());
        assertEquals("Module 11 is not assigned to 1002", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statisticsSetEachEventsTotal() throws Exception {
        controller.pause().resume();
        until(() -> "1".equals(screen.events.get(0).getTotal()) && "3".equals(screen.events.get(1).getTotal()));
    }
}
