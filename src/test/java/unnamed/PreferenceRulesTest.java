/*
 * Robolectric tests of the app preferences. resetSession keeps or drops the stored configurations
 * depending on whether an action id is stored. isHitExpired compares a stored last-hit time with a
 * limit in minutes. setInValidToken logs out by clearing the user id and the iPerform cache and
 * starting SplashActivity, and repeats that only once lastLogoutTime is old enough.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.application.StubServerHelper;
import com.application.beans.Actions;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Session values, resetSession, hit expiry and the invalid-token logout window. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceRulesTest {

    private AppPreferences prefs;
    private ShadowApplication app;

    /**
     * Each test starts signed in as E100 with both configurations and a push token stored, so it
     * can check which values a reset keeps.
     */
    @Before
    public void signIn() {
        StubServerHelper.resetSession();
        prefs = ApplicationLoader.getInstance().getPreferences();
        app = shadowOf(RuntimeEnvironment.getApplication());
        prefs.setUserId("E100");
        prefs.setCbValue("token-1");
        prefs.setTempUserId("E100");
        prefs.setFcmRegistrationToken("fcm-1");
        prefs.setLoginConfiguration("{\"login\":1}");
        // Module 7 (EventAttendance) carries the client name "Tailor Visits", which getTerm
        // returns only while this configuration is still stored.
        prefs.setModuleConfig("{\"data\":[{\"ModuleID\":\"7\",\"ModuleName\":\"EventAttendance\",\"ModuleClientName\":\"Tailor Visits\"}]}");
    }

    @Test
    public void resetSessionKeepsActionIdsConfigurationAndPushToken() {
        // Storing an action id before the reset is what keeps both configurations; the next test
        // leaves it out and sees them dropped.
        prefs.setApplicationActionId("{\"Share\":\"42\"}");
        assertEquals("E100", ApplicationLoader.getInstance().getSession().getUserId());
        // The reset clears the session object's user id as well as the stored one.
        prefs.resetSession();
        assertNull(prefs.getUserId());
        assertNull(prefs.getCbValue());
        assertNull(ApplicationLoader.getInstance().getSession().getUserId());
        assertEquals("{\"Share\":\"42\"}", prefs.getApplicationActionId());
        assertEquals("{\"login\":1}", prefs.getLoginConfiguration());
        assertEquals("Tailor Visits", DisplayUtils.getTerm("EventAttendance", "7"));
        assertEquals("fcm-1", prefs.getFcmRegistrationToken());
        assertEquals("E100", prefs.getTempUserId());
        assertEquals("42", Actions.getInstance().getShare());
    }

    @Test
    public void resetSessionWithoutActionIdDropsConfigurationButKeepsPushToken() {
        // With no action id stored, the login configuration reads back as "{}", and getTerm falls
        // back to the module name.
        prefs.resetSession();
        assertEquals("{}", prefs.getLoginConfiguration());
        assertNull(prefs.getModuleConfig());
        assertEquals("EventAttendance", DisplayUtils.getTerm("EventAttendance", "7"));
        assertEquals("fcm-1", prefs.getFcmRegistrationToken());
    }

    @Test
    public void hitExpiresAfterItsMinutes() {
        // No hit has been recorded yet, so the hit counts as expired.
        assertTrue(prefs.isHitExpired("iPerform", 5));
        prefs.setLastHit("iPerform");
        assertFalse(prefs.isHitExpired("iPerform", 5));
        // This writes the last-hit key directly, set 6 * 60 * 1000 = 360000 ms in the past. That
        // is past a 5-minute limit but inside a 10-minute one.
        prefs.getPreferences().edit()
                .putLong("LastHit_iPerform", System.currentTimeMillis() - 6 * 60 * 1000).commit();
        assertTrue(prefs.isHitExpired("iPerform", 5));
        assertFalse(prefs.isHitExpired("iPerform", 10));
    }

    @Test
    public void invalidTokenLogsOutOnceInEightSeconds() {
        // The cache entry is saved first so that the null check after the logout shows the logout
        // removed it.
        CacheUtils.save(RuntimeEnvironment.getApplication(), "iPerform", "{}");
        prefs.setInValidToken(true);
        assertNull(CacheUtils.getString(RuntimeEnvironment.getApplication(), "iPerform"));
        // getNextStartedActivity takes the intent off the shadow's queue, so the later null checks
        // see only activities started after this point.
        Intent splash = app.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(prefs.getUserId());
        assertTrue(prefs.isInValidToken());

        // A second call right after the first starts nothing and keeps the new user id.
        prefs.setUserId("E100");
        prefs.setInValidToken(true);
        assertNull(app.getNextStartedActivity());
        assertEquals("E100", prefs.getUserId());

        // Moving the last logout 9000 ms back makes it old enough that the next call logs out
        // again.
        prefs.lastLogoutTime -= 9000;
        prefs.setInValidToken(true);
        assertEquals(SplashActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs.getUserId());

        // Clearing the flag starts no activity.
        prefs.setInValidToken(false);
        assertFalse(prefs.isInValidToken());
        assertNull(app.getNextStartedActivity());
    }
}
