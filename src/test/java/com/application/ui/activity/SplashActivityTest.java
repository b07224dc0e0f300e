package com.application.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.application.utils.ApplicationLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutASessionAndHomeWithOne() {
        assertEquals("com.application.ui.activity.LoginActivity",
                launch(new Intent()).getComponent().getClassName());
        ApplicationLoader.getInstance().getPreferences().setUserId("E100");
        Intent home = launch(new Intent().putExtra("id", "5").putExtra("moduleId", "7"));
        assertEquals("com.application.ui.activity.MotherActivity", home.getComponent().getClassName());
        assertEquals("7", home.getStringExtra("moduleId"));
    }
}
