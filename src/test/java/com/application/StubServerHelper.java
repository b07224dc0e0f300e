/*
 * Keeps one StubServer per test JVM in a static field and gives the tests helpers that go through
 * the app's own HTTP helpers and preferences. start has to come first in each test: it creates the
 * server only once, but it resets the server, the session and FileProvider's cached roots on every
 * call. waitFor drives the paused main looper while AsyncTask threads work, and the view helpers
 * size screens and read their texts.
 */
package com.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.application.beans.Actions;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stub.StubServer;
import unnamed.AppPreferences;
import unnamed.HttpHelper;
import unnamed.RequestBuilder;
import unnamed.SessionManager;

/**
 * Shared set-up of the tests: starts the stub server (stubs/) once per test JVM on the hosts file
 * and trust store that surefire's argLine names, resets its state and the app's in-memory session
 * for each test, signs in the way the login does, waits for callbacks and reads the screens.
 */
public final class StubServerHelper {
    private static final String LOGIN_URL = "https://portal.example/api/login/existing";
    /**
     * Null until the first start, then shared by every test in the JVM; start is synchronized so
     * only one server is ever made.
     */
    private static StubServer server;

    private StubServerHelper() {
    }

    /** Starts the server if it isn't running and resets its state to stubs/data.json, and the session. */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            // jdk.net.hosts.file has to be set, or getProperty returns null and new File throws;
            // the key store is looked for in the same folder as the hosts file.
            File hosts = new File(System.getProperty("jdk.net.hosts.file"));
            server = new StubServer(new File("stubs/data.json"));
            server.start(new File(hosts.getParentFile(), "stub-key.p12"), hosts);
        }
        // Runs on every call, so each test starts from stubs/data.json even when the server was
        // started by an earlier test.
        server.reset();
        resetSession();
        // As on a device, the public Pictures folder (where the camera writes) lies on external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps each authority's roots for the process, while each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection has to open it; it is static, so get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    /** Drops the singletons' session and action ids, which outlive a test class in the one test JVM. */
    public static void resetSession() {
        SessionManager.getInstance().clearSession();
        Actions.getInstance().dataSetter(null);
    }

    /** Logs in and stores the Authorization-Token, user id, access token and e-mail as LoginActivity does; returns the reply body. */
    public static String signIn(String loginId, String password) throws Exception {
        // The body comes from the app's own RequestBuilder, so the stub receives the same login
        // request the screen would send; reply[0] is the body and reply[1] is the value passed to
        // setCbValue.
        String[] reply = HttpHelper.exchange(2, LOGIN_URL,
                RequestBuilder.buildLoginParams(loginId, password).toString(), "test", null, null);
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        preferences.setCbValue(reply[1]);
        preferences.setUserId(loginId);
        // The access token is set to the login id, the same value as the user id.
        preferences.setAccessToken(loginId);
        // Reads data[0].EmployeeEmailAddress; optString gives an empty string when that field is
        // missing, while a missing data array or element throws JSONException.
        preferences.setUserEmailAddress(new JSONObject(reply[0]).getJSONArray("data").getJSONObject(0)
                .optString("EmployeeEmailAddress"));
        return reply[0];
    }

    /**
     * Runs the main looper until the condition holds (30 s at most): its due tasks while an AsyncTask
     * is under way, else the clock moves on to its next delayed post, so fake time doesn't follow real time.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The cast only holds in Robolectric's paused looper mode.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // AsyncTask's pool is a ThreadPoolExecutor, so its active count and queue show whether
        // background work is still running.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // 1500 rounds × 20 ms of sleep gives the 30 s limit in real time; rounds that jump the
        // clock take less.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            // idle runs every task already due at the current fake time, including results that
            // AsyncTasks have posted back.
            looper.idle();
            // Checked again before moving the clock, so fake time advances no further than needed.
            if (condition.getAsBoolean()) {
                break;
            }
            // The clock jumps to the next delayed post only when no background work is running or
            // queued and something is scheduled (a zero time means nothing is); for example, a 2 s
            // postDelayed with idle threads runs at once instead of after 100 sleeps.
            if (tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && !looper.getNextScheduledTaskTime().isZero()) {
                looper.runToNextTask();
            } else {
                try {
                    // A real sleep gives pool threads time to finish and post back, while fake
                    // time stays where it is.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Fails the test if the condition still does not hold after all rounds.
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            // EditText and Button are TextViews, so their texts count as well; hidden views are
            // included, unlike StartApp's printout.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lays the view out on a phone-sized screen, so that a list binds its rows. */
    public static void layOut(View view) {
        // EXACTLY forces 1080 × 1920 whatever the layout params say; lists create and bind rows
        // only during a layout with a height that is not zero.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Takes the network away; returns the one there was. */
    public static NetworkInfo goOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With null active network info, checks through getActiveNetworkInfo report no network;
        // the returned value can be passed back to setActiveNetworkInfo to go online again.
        shadowOf(manager).setActiveNetworkInfo(null);
        return online;
    }

    /** Taps the positive button of the latest alert dialog. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the caller checks the results.
        ShadowLooper.idleMainLooper();
    }

    /** Starts a custom tailor event (module 12) at the stub, as the details screen's start does. */
    public static void startEvent(String broadcastId) throws Exception {
        HttpHelper.request(1, "https://events.example/api/customevents/start-event", new JSONObject().put("ModuleID", "12")
                .put("BroadcastID", broadcastId).put("Remark", ""), "test", null, null);
    }

    /** A post of the module as the stub holds it now for employee 1001. */
    public static JSONObject post(String moduleId, int index) throws Exception {
        // Fetches the module's posts again on every call and returns the one at index; an index
        // past the end of the array throws JSONException.
        return new JSONObject(HttpHelper.request(0, "https://portal.example/api/broadcast/posts/" + moduleId + "/1001",
                null, "test", null, null)).getJSONArray("data").getJSONObject(index);
    }
}
