/*
 * Drives the tailor approval list and its details screen through Robolectric against a stub
 * server, which is started before each test with user 1001 signed in. openList builds the list for
 * module 11 and polls until loading ends with rows. openDetails taps a row, keeps the
 * started-for-result intent in opened, and builds the details screen from it. Tests that hand a
 * result back rely on both list and opened having been set by these helpers. The server's pending
 * list is read directly, to prove that an approve or reject really reached it.
 */
package com.application.ui.raymond.activity;

import static com.application.StubServerHelper.confirm;
import static com.application.StubServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.StubServerHelper;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.MotherActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;


import unnamed.ApiClient;
import unnamed.BroadcastEvent;
import unnamed.ConfirmDialog;
import unnamed.CustomTailorApprovalTable;
import unnamed.DataTestSupport;
import unnamed.ReportContract;

/** The tailor approval list and details screens against the stub server (module 11, user 1001). */
@RunWith(RobolectricTestRunner.class)
public class CTApprovalTest {
    /**
     * The list screen built last. Result tests deliver the details result back to it, so it must
     * come from the same openList call that led to the details.
     */
    private CTApprovalRecyclerActivity list;
    /**
     * Request recorded when a row was tapped. Its intent is used both to build the details screen
     * and as the request intent when a result is fed back to the list.
     */
    private ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() throws Exception {
        // Every test begins with the server running and 1001 signed in. A test that needs another
        // user signs in again partway through.
        StubServerHelper.start();
        StubServerHelper.signIn("1001", "secret1");
    }

    private CTApprovalRecyclerActivity openList() throws InterruptedException {
        list = Robolectric.buildActivity(CTApprovalRecyclerActivity.class,
                new Intent().putExtra("moduleId", "11")).setup().get();
        // The wait needs both a hidden wheel and at least one row. A load that ends empty never
        // meets it, which is why the empty-state test builds the screen directly.
        waitFor(() -> list.progressWheel.getVisibility() == View.GONE && list.adapter.getItemCount() > 0);
        return list;
    }

    /** Taps a row of the list and starts the details screen with the intent the tap sent. */
    private CTApprovalDetailsActivity openDetails(int row) throws InterruptedException {
        openList();
        // A view holder exists only after the RecyclerView has laid that row out, so the click
        // waits until it can be found.
        waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(row) != null);
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        opened = shadowOf(list).getNextStartedActivityForResult();
        // The row tap must start details for a result with request code 1003, not as a plain
        // start.
        assertEquals(1003, opened.requestCode);
        return Robolectric.buildActivity(CTApprovalDetailsActivity.class, opened.intent).setup().get();
    }

    /** Pending posts of the module as the stub serves them. */
    private static String pending() throws Exception {
        // Reads module 11's pending posts for user 1001 straight from the server, bypassing the
        // screens, so a test can check whether an action changed server state.
        return ApiClient.post(0, "https://portal.example/api/broadcast/posts/11/1001", null, "test", "", "");
    }

    @Test
    public void listStoresAndShowsTheStubsApprovalsNewestFirst() throws Exception {
        openList();
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        // Row 0 holds the later of the two server events, which is the newest-first order. Both
        // rows must also be written to the local approval table.
        assertEquals("Fitting clinic, Nashik", list.adapter.items.get(0).getTitle());
        assertEquals("Tailoring basics, Pune", list.adapter.items.get(1).getTitle());
        assertEquals(2, DataTestSupport.count(CustomTailorApprovalTable.CONTENT_URI, null));
    }

    @Test
    public void emptyStateWhenOfflineRefusedOrNothingIsPending() throws Exception {
        // goOffline hands back the network info that was active, so connectivity can be restored
        // later in the same test.
        NetworkInfo online = StubServerHelper.goOffline();
        list = Robolectric.buildActivity(CTApprovalRecyclerActivity.class,
                new Intent().putExtra("moduleId", "11")).setup().get();
        // While offline, the empty layout is visible as soon as setup returns, with no polling,
        // and a toast asks the user to check the connection.
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
        assertEquals(list.getString(R.string.please_check_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        // User 1002 has no module 11. The server's refusal text appears verbatim as a toast, and
        // the empty title starts with the oops string.
        StubServerHelper.signIn("1002", "secret2");
        list = Robolectric.buildActivity(CTApprovalRecyclerActivity.class,
                new Intent().putExtra("moduleId", "11")).setup().get();
        waitFor(() -> list.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("Module 11 is not assigned to 1002", ShadowToast.getTextOfLatestToast());
        assertTrue(list.emptyTitle.getText().toString().startsWith(list.getString(R.string.oops)));

        // A success with no pending approvals left.
        StubServerHelper.signIn("1001", "secret1");
        // Approves both pending broadcasts on the server, so the next load succeeds with nothing
        // left and still has to show the empty layout.
        for (String id : new String[]{"1101", "1102"}) {
            ApiClient.post(1, "https://portal.example/api/tailoreventapproved/trainingapprovebyapproval",
                    new JSONObject().put("ModuleID", "11").put("BroadcastID", id).put("ActionType", "1"), "test", "", "");
        }
        list = Robolectric.buildActivity(CTApprovalRecyclerActivity.class,
                new Intent().putExtra("moduleId", "11")).setup().get();
        waitFor(() -> list.emptyLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void locationUpdatesEndWithTheList() {
        // Fine location is granted before setup so the list can register itself for location
        // updates. Destroying the screen must remove that registration.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<CTApprovalRecyclerActivity> screen = Robolectric.buildActivity(CTApprovalRecyclerActivity.class,
                new Intent().putExtra("moduleId", "11")).setup();
        ShadowLocationManager locations = shadowOf(screen.get().getSystemService(LocationManager.class));
        assertTrue(locations.getLocationUpdateListeners().contains(screen.get()));
        screen.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void approveSendsAndTheListDropsTheRowOnReturn() throws Exception {
        CTApprovalDetailsActivity details = openDetails(0);
        // Row 0 carries broadcast 1102 as the object extra, and its details label reads Clinic.
        assertEquals("1102", ((BroadcastEvent) opened.intent.getParcelableExtra("object")).getBroadcastId());
        assertEquals("Clinic", ((TextView) details.findViewById(R.id.label)).getText().toString());

        details.findViewById(R.id.button_approve).performClick();
        // Approval finishes asynchronously. The screen closes only after the server answers, and
        // it returns RESULT_OK with type 1.
        waitFor(details::isFinishing);
        assertEquals("Event approved successfully", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals("1", result.getStringExtra("type"));

        // Handing that result back to the list must drop the approved row locally, leaving only
        // 1101. The server must no longer list 1102 as pending.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(1, list.approvals.size());
        assertEquals("1101", list.adapter.items.get(0).getBroadcastId());
        assertFalse(pending().contains("1102"));
    }

    @Test
    public void rejectWithoutRemarkShowsTheErrorAndSendsNothing() throws Exception {
        CTApprovalDetailsActivity details = openDetails(1);
        details.findViewById(R.id.button_reject).performClick();
        // Runs queued main-thread work so the remark error appears in the window's views before
        // they are searched. It is not shown as an alert dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StubServerHelper.texts(details.getWindow().getDecorView()).contains(details.getString(R.string.error_remark)));
        // Without a remark, reject raises no confirmation, leaves the screen open and sends
        // nothing, so 1101 stays pending on the server.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(details.isFinishing());
        assertTrue(pending().contains("1101"));
    }

    @Test
    public void photoButtonOpensItsImageFullScreen() throws Exception {
        CTApprovalDetailsActivity details = openDetails(1);
        RecyclerView rows = details.findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // The third detail row holds an upload button. Tapping it opens the full-screen viewer
        // with an array of image URLs as the object extra.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button_upload_1).performClick();
        Intent image = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageFullScreenActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://portal.example/icons/1101-1.png", image.getStringArrayExtra("object")[0]);
    }

    @Test
    public void rejectWithRemarkSendsOnlyAfterConfirming() throws Exception {
        CTApprovalDetailsActivity details = openDetails(1);
        // Broadcast 1101's details list holds three rows.
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ((EditText) details.findViewById(R.id.input_remark)).setText("Venue not confirmed");
        details.findViewById(R.id.button_reject).performClick();
        // With a remark typed, reject first asks through a ConfirmDialog. Pressing the negative
        // button must send nothing, so 1101 stays pending.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pending().contains("1101"));

        details.findViewById(R.id.button_reject).performClick();
        // confirm() accepts the dialog raised by the second tap. The result then has type 0 and
        // position 1, the list row that was tapped.
        confirm();
        waitFor(details::isFinishing);
        assertEquals("0", shadowOf(details).getResultIntent().getStringExtra("type"));
        assertEquals(1, shadowOf(details).getResultIntent().getIntExtra("position", -1));
        assertFalse(pending().contains("1101"));
    }

    @Test
    public void menuRefreshShowsTheWheelUntilTheStubAnswers() throws Exception {
        CTApprovalDetailsActivity details = openDetails(0);
        View wheel = details.findViewById(R.id.progress_wheel);
        // clickMenuItem returns true when the screen handled the item. The wheel shows at once and
        // is hidden again when the refresh reply arrives.
        assertTrue(shadowOf(details).clickMenuItem(R.id.action_refresh));
        assertEquals(View.VISIBLE, wheel.getVisibility());
        waitFor(() -> wheel.getVisibility() == View.GONE);
    }

    @Test
    public void shareSheetSendsTheMessageToAnAppAndQueuesTheReport() throws Exception {
        // Registers one app that handles plain-text ACTION_SEND, so the share sheet's grid has
        // exactly one entry.
        ResolveInfo mail = new ResolveInfo();
        mail.nonLocalizedLabel = "Mail";
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.example";
        mail.activityInfo.name = "mail.example.Send";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "mail.example";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        CTApprovalDetailsActivity details = openDetails(0);

        // Robolectric's showDialog calls onCreateDialog(int) only; the sheet comes from onCreateDialog(int, Bundle).
        assertTrue(shadowOf(details).clickMenuItem(R.id.share));
        assertEquals(0, (int) shadowOf(details).getLastShownDialogId());
        // The sheet is built by calling the two-argument onCreateDialog directly and shown by
        // hand. Its grid is the first child of the dialog's custom frame.
        Dialog sheet = details.onCreateDialog(0, null);
        sheet.show();
        GridView grid = (GridView) ((ViewGroup) sheet.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(1, grid.getAdapter().getCount());
        // Choosing the entry starts that app's activity with the event title at the start of the
        // text and the download-app line at the end. It also dismisses the sheet and records
        // broadcast 1102 in the report table.
        grid.performItemClick(null, 0, 0);
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals("mail.example.Send", sent.getComponent().getClassName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Fitting clinic, Nashik"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(details.getString(R.string.download_app)));
        assertFalse(sheet.isShowing());
        assertEquals("1102", DataTestSupport.column(ReportContract.CONTENT_URI, "_offline_broadcast_id", null, null, null));
    }

    @Test
    public void notificationBackPathsReopenTheListThenHome() throws Exception {
        // When opened from a notification with only ids, back must start the list again, keeping
        // the notification flag, instead of only finishing.
        CTApprovalDetailsActivity details = Robolectric.buildActivity(CTApprovalDetailsActivity.class, new Intent()
                .putExtra("BroadcastID", "1101").putExtra("moduleId", "11").putExtra("isFromNotification", true))
                .setup().get();
        details.findViewById(R.id.image_back).performClick();
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(CTApprovalRecyclerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isFromNotification", false));

        // That list in turn goes to MotherActivity on back, passing module 11 along.
        list = Robolectric.buildActivity(CTApprovalRecyclerActivity.class, back).setup().get();
        list.findViewById(R.id.ib_back).performClick();
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(MotherActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("11", home.getStringExtra("moduleId"));
    }
}
