package com.application.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.application.R;
import com.application.beans.Universal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {

    @Test
    public void aDetailScreenShowsTheTitleMessageAndBroadcastItWasSent() {
        Universal universal = new Universal();
        universal.mTitle = "Star";
        universal.mDescription = "Well done";
        Intent intent = new Intent().putExtra("title", "New award").putExtra("message", "You have an award")
                .putExtra("universal_object", universal);
        Activity screen = Robolectric.buildActivity(AwardDetailActivity.class, intent).setup().get();
        assertEquals("New award", ((TextView) screen.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("You have an award", ((TextView) screen.findViewById(R.id.notification_message)).getText().toString());
        assertEquals("Star\nWell done", ((TextView) screen.findViewById(R.id.notification_universal)).getText().toString());
    }
}
