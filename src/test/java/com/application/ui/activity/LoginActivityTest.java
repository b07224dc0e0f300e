/*
 * Drives LoginActivity, MotherActivity and WebViewActivity through Robolectric against the stub
 * server, which StubServerHelper.start resets before every test. The tests type into the screen's
 * public fields, click its buttons, and then wait for the next started activity or a toast. They
 * check the preferences and content provider tables that login writes. Started intents are only
 * recorded on the activity's shadow and not launched, so each next screen is built explicitly from
 * the captured intent.
 */
package com.application.ui.activity;

import static com.application.StubServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.widget.ListView;

import com.application.R;
import com.application.StubServerHelper;
import com.application.utils.ApplicationLoader;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.AppPreferences;
import unnamed.BroadcastTable;
import unnamed.CustomTailorApprovalTable;
import unnamed.DataTestSupport;
import unnamed.HttpHelper;
import unnamed.ModuleContract;
import unnamed.ParticipantTable;
import unnamed.UpdateManagers;

/** Start, login and home through the real screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StubServerHelper.start();
        prefs = ApplicationLoader.getInstance().getPreferences();
        // Granted before any screen opens, so no permission prompt interrupts the flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Robolectric creates manifest providers only when they are queried, and Picasso's
        // provider has to exist before screens load module icons.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static LoginActivity open(boolean mobileMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // mobileNumber true switches the form to mobile number login; setup runs the lifecycle
        // from create through resume.
        return Robolectric.buildActivity(LoginActivity.class, intent.putExtra("mobileNumber", mobileMode)).setup().get();
    }

    /** Fills the form and taps login; returns the screen it opened (waits for the stub's replies). */
    private static Intent submit(LoginActivity login, String id, String password, boolean terms) {
        fill(login, id, password, terms);
        // peek leaves the intent in the queue, so the get on the next line still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void goodLoginStoresEmployeeTokenAndModulesThenHomeListsThemByPriorityAndOpensOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A module row that exists before login; afterwards the table holds exactly 5 rows.
        resolver.insert(ModuleContract.CONTENT_URI, DataTestSupport.values("_module_id", "11", "_module_name", "Old"));
        // Approval 1101 is decided since the last login: the modules' DeletedBroadcasts take it and its participants out.
        StubServerHelper.signIn("1001", "secret1");
        // The approval call comes after signIn because it goes out with that session; BroadcastID
        // 1101 with ActionType 1.
        HttpHelper.request(1, "https://portal.example/api/tailoreventapproved/trainingapprovebyapproval",
                new JSONObject().put("BroadcastID", "1101").put("ActionType", "1"), "test", null, null);
        prefs.resetSession();
        // Each of the three tables gets one row for 1101 and one for 1102, so the check below can
        // tell a removed row from a kept one.
        Uri[] tables = {CustomTailorApprovalTable.CONTENT_URI, ParticipantTable.CONTENT_URI, BroadcastTable.CONTENT_URI};
        for (Uri table : tables) {
            resolver.insert(table, DataTestSupport.values("_broadcastid", "1101"));
            resolver.insert(table, DataTestSupport.values("_broadcastid", "1102"));
        }
        // Terms ticked so validation passes; submit waits through the stub's replies until a
        // screen is started.
        Intent home = submit(open(false), "1001", "secret1", true);
        assertEquals(MotherActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1001", prefs.getUserId());
        assertEquals("Asha Rao", prefs.getUserDisplayName());
        // The value login stored from the reply must not be empty.
        assertFalse(prefs.getCbValue().isEmpty());
        for (Uri table : tables) {
            // In each table the _broadcastid read back is 1102, so 1101's row is gone and 1102's
            // is kept.
            assertEquals("1102", DataTestSupport.column(table, "_broadcastid", null, null, null));
        }
        // Ordered by _module_id, which puts G-7 after the numeric ids, at the end.
        Cursor rows = resolver.query(ModuleContract.CONTENT_URI, null, null, null, "_module_id");
        assertEquals(5, rows.getCount());
        rows.moveToLast();
        assertEquals("G-7", rows.getString(rows.getColumnIndexOrThrow("_module_id")));
        rows.moveToFirst();
        // The first row's icon path is a local file that fills up once Picasso's download
        // finishes.
        String icon = rows.getString(rows.getColumnIndexOrThrow("_module_icon_path"));
        rows.close();
        // Picasso hands finished downloads over in timed batches: the clock moves on while waiting.
        waitFor(() -> {
            // Each round moves fake time on by 100 ms so Picasso's timed batch delivery can fire;
            // waitFor still stops after its round limit.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return new File(icon).length() > 0;
        });

        // Home sorts by the numeric priority: 10 comes after 2.
        resolver.update(ModuleContract.CONTENT_URI, DataTestSupport.values("_module_priority", 10), "_module_id=?", new String[]{"11"});
        // Built from the captured home intent, so it gets the extras login put on it.
        MotherActivity mother = Robolectric.buildActivity(MotherActivity.class, home).setup().get();
        ListView list = mother.findViewById(R.id.module_list);
        // Four list rows against the five stored modules, so one module row is not listed on home.
        assertEquals(4, list.getAdapter().getCount());
        // With a null view, performItemClick still calls the list's item click listener with
        // position 2 and id 2.
        list.performItemClick(null, 2, 2);
        Intent module = shadowOf(mother).getNextStartedActivity();
        assertEquals("com.application.ui.raymond.activity.IPerformRecyclerActivity", module.getComponent().getClassName());
        assertEquals("14", module.getStringExtra("moduleId"));
        list.performItemClick(null, 3, 3);
        // Module 11, given priority 10, is last, at position 3.
        assertEquals("11", shadowOf(mother).getNextStartedActivity().getStringExtra("moduleId"));
    }

    @Test
    public void notificationLoginLandsOnTheModuleScreenAndTheBackPathStaysHome() {
        // The id and moduleId extras are given to login at launch, as a notification tap would.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("id", "1201").putExtra("moduleId", "12");
        Intent home = submit(Robolectric.buildActivity(LoginActivity.class, launch).setup().get(), "1001", "secret1", true);
        // Home forwards to the module screen during its own setup, so the next started activity is
        // already recorded right after setup.
        Intent module = shadowOf(Robolectric.buildActivity(MotherActivity.class, home).setup().get()).getNextStartedActivity();
        assertEquals("com.application.ui.raymond.activity.CustomTailorAttendanceRecyclerActivity", module.getComponent().getClassName());
        assertEquals("1201", module.getStringExtra("id"));
        assertEquals("12", module.getStringExtra("moduleId"));
        // With isFromNotification set, home does not open the module again; the null means no
        // activity was started.
        Intent back = new Intent().putExtra("moduleId", "12").putExtra("isFromNotification", true);
        assertNull(shadowOf(Robolectric.buildActivity(MotherActivity.class, back).setup().get()).getNextStartedActivity());
    }

    /** Fills the form and taps login. */
    private static void fill(LoginActivity login, String id, String password, boolean terms) {
        // Sets the public fields directly, and the click then runs the screen's own validation and
        // login.
        login.loginIdInput.setText(id);
        login.passwordInput.setText(password);
        login.termsCheckBox.setChecked(terms);
        login.loginButton.performClick();
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServerMessage() {
        LoginActivity login = open(false);
        fill(login, "1001", "wrong", true);
        // The toast has to carry exactly the message from the stub's reply.
        waitFor(() -> "Invalid login id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // isInValidToken stays false after the rejected attempt.
        assertFalse(prefs.isInValidToken());
    }

    @Test
    public void eachValidationGivesItsToast() {
        LoginActivity login = open(false);
        // Each case fixes one more field than the case before it, so validation fails on the next
        // check: empty id, then empty password, then unticked terms.
        String[][] cases = {{"", "x", "Please enter valid windows login id"}, {"1001", "", "Please enter valid windows password"},
                {"1001", "x", "Please accept the terms and privacy policy to continue using the app."}};
        for (String[] c : cases) {
            // Terms are always unticked here, so the third case fails only on the terms check.
            fill(login, c[0], c[1], false);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        LoginActivity mobile = open(true);
        // Terms are ticked and nothing is typed, so only the empty mobile number fails.
        mobile.termsCheckBox.setChecked(true);
        mobile.loginButton.performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // None of the failed validations started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mobileModeLookupRoutesByEmployeeTypeAndBackReturnsToIdLogin() {
        LoginActivity login = open(false);
        // The new-candidate link starts login again in mobile mode instead of changing this screen
        // in place.
        login.newCandidateLink.performClick();
        Intent mobileMode = shadowOf(login).getNextStartedActivity();
        assertTrue(mobileMode.getBooleanExtra("mobileNumber", false));
        // Number 9800000001 leads to the password screen and 9800000003 to OTP verification, as
        // the stub's reply decides; after the second, the stored user type is new.
        assertEquals(PasswordActivity.class.getName(),
                submit(open(true), "9800000001", "", true).getComponent().getClassName());
        LoginActivity mobile = open(true);
        assertEquals(OTPVerifyActivity.class.getName(),
                submit(mobile, "9800000003", "", true).getComponent().getClassName());
        assertEquals("new", prefs.getUserType());
        LoginActivity back = open(true);
        back.backButton.performClick();
        // Back from mobile mode opens login without the mobileNumber extra, which gives login id
        // mode.
        assertFalse(shadowOf(back).getNextStartedActivity().hasExtra("mobileNumber"));
    }

    @Test
    public void toggleShowsAndHidesThePasswordAndThePushTokenIsStored() {
        LoginActivity login = open(false);
        // Lets the push token work posted on the looper finish before the stored token is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(prefs.getFcmRegistrationToken());
        // The first tap removes the transformation so the password shows as typed; the second tap
        // puts a PasswordTransformationMethod back.
        login.passwordToggle.performClick();
        assertNull(login.passwordInput.getTransformationMethod());
        login.passwordToggle.performClick();
        assertTrue(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void termsLinkOpensThePolicyInTheWebView() {
        LoginActivity login = open(false);
        login.termsLink.performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // Checks the URL handed to the WebView, which the shadow records, not the page content.
        assertEquals("https://portal.example/privacy-policy", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void updateFlowSnackbarAndCancelledHit() {
        // A FakeAppUpdateManager, whose methods below play the user's and the download's steps.
        FakeAppUpdateManager updates = UpdateManagers.create(RuntimeEnvironment.getApplication());
        // Makes an update with available version code 2 appear.
        updates.setUpdateAvailable(2);
        LoginActivity login = open(false);
        ShadowLooper.idleMainLooper();
        // The screen has to have started the update flow once its posted work has run.
        assertTrue(updates.isConfirmationDialogVisible());
        // Accepting, then starting and completing the download, leaves the update downloaded,
        // after which the screen shows its snackbar.
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        ShadowLooper.idleMainLooper();
        // The snackbar's message is found among the TextViews under the decor view.
        assertTrue(StubServerHelper.texts(login.getWindow().getDecorView()).contains(login.getString(R.string.update_message)));
        // A cancelled result for the update request code must record an app_update hit, so the hit
        // is not yet expired for a span of 4320.
        login.onActivityResult(login.updateRequestCode, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.isHitExpired("app_update", 4320));
    }
}
