/*
 * Robolectric tests for where the splash screen sends the user. The launch helper builds
 * SplashActivity from a given intent and returns the next activity it starts. One test checks that
 * no session leads to login, while a stored user id leads to the home screen with the moduleId
 * extra carried over. The other checks that a token the server refuses clears the session and
 * restarts splash, which then routes to login.
 */
package com.application.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.application.StubServerHelper;
import com.application.utils.ApplicationLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;
import unnamed.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * setup() runs the whole create-start-resume lifecycle, so any navigation done on launch is
     * recorded before the shadow is asked for the next started activity.
     */
    private Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutASessionAndHomeWithOne() {
        assertEquals("com.application.ui.activity.LoginActivity",
                launch(new Intent()).getComponent().getClassName());
        // The stored user id is the only change between the two launches, and it is what switches
        // the route from login to home.
        ApplicationLoader.getInstance().getPreferences().setUserId("E100");
        Intent home = launch(new Intent().putExtra("id", "5").putExtra("moduleId", "7"));
        assertEquals("com.application.ui.activity.MotherActivity", home.getComponent().getClassName());
        assertEquals("7", home.getStringExtra("moduleId"));
    }

    @Test
    public void aTokenTheServerRefusesResetsTheSessionAndSplashOpensLogin() throws Exception {
        StubServerHelper.start();
        AppPreferences prefs = ApplicationLoader.getInstance().getPreferences();
        prefs.setUserId("1001");
        prefs.setCbValue("stale-token");
        // A request carrying the stale token is expected to be refused. That refusal must clear
        // the user id and start splash from the application context, which the next lines assert.
        HttpHelper.request(1, "https://app.example/api/logout", null, "test", null, null);
        assertNull(prefs.getUserId());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), launch(splash).getComponent().getClassName());
    }
}
