/*
 * Fills three text views of its layout from the intent: the "title" and "message" extras and, when
 * a "universal_object" parcel is present, that broadcast's title and description on two lines.
 * Every subclass inherits this unchanged, so all notification screens look the same.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.application.R;
import com.application.beans.Universal;

import unnamed.Logger;

/**
 * Stand-in for the detail screens a notification opens (each one NotificationHandler names is this
 * screen under its own name): shows the title and message its intent carries and the title and
 * description of its broadcast.
 */
public class NotificationDetailActivity extends Activity {
    public static final String TAG = NotificationDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        try {
            ((TextView) findViewById(R.id.notification_title)).setText(getIntent().getStringExtra("title"));
            ((TextView) findViewById(R.id.notification_message)).setText(getIntent().getStringExtra("message"));
            // Unparcelled through Universal.CREATOR; an absent extra leaves the third view as the
            // layout sets it.
            Universal universal = getIntent().getParcelableExtra("universal_object");
            if (universal != null) {
                ((TextView) findViewById(R.id.notification_universal))
                        .setText(universal.getTitle() + "\n" + universal.getDescription());
            }
        } catch (Exception e) {
            // A missing view or bad parcel is logged, and views set before it keep their text.
            Logger.error(TAG, e);
        }
    }
}
