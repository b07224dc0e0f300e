package com.application;

import com.application.utils.ApplicationLoader;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stub.StubServer;
import unnamed.AppPreferences;
import unnamed.HttpHelper;
import unnamed.RequestBuilder;

/**
 * Shared set-up for tests that reach the stub server (stubs/): starts it once per test JVM on the
 * hosts file and trust store that surefire's argLine names, resets its state for each test, signs
 * in the way the login does and waits for AsyncTask callbacks.
 */
public final class StubServerHelper {
    public static final String LOGIN_URL = "https://portal.example/api/login/existing";
    private static StubServer server;

    private StubServerHelper() {
    }

    /** Starts the server if it isn't running and resets its state to stubs/data.json. */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            File hosts = new File(System.getProperty("jdk.net.hosts.file"));
            server = new StubServer(new File("stubs/data.json"));
            server.start(new File(hosts.getParentFile(), "stub-key.p12"), hosts);
        }
        server.reset();
        return server;
    }

    /** Logs in and stores the Authorization-Token, user id, access token and e-mail as LoginActivity does; returns the reply body. */
    public static String signIn(String loginId, String password) throws Exception {
        String[] reply = HttpHelper.exchange(2, LOGIN_URL,
                RequestBuilder.buildLoginParams(loginId, password).toString(), "test", null, null);
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        preferences.setCbValue(reply[1]);
        preferences.setUserId(loginId);
        preferences.setAccessToken(loginId);
        preferences.setUserEmailAddress(new org.json.JSONObject(reply[0]).getJSONArray("data").getJSONObject(0)
                .optString("EmployeeEmailAddress"));
        return reply[0];
    }

    /** Runs the main looper until a callback has filled the reference (10 s at most). */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            if (result.get() == null) {
                Thread.sleep(50);
            }
        }
        return result.get();
    }
}
