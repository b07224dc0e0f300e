package com.application.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.application.R;
import com.application.beans.Universal;

import unnamed.Logger;

/**
 * The screen a notification opens: shows the title, message and broadcast its intent carries.
 * Each detail screen NotificationHandler names is this screen under its own name.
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
            Universal universal = getIntent().getParcelableExtra("universal_object");
            if (universal != null) {
                ((TextView) findViewById(R.id.notification_universal))
                        .setText(universal.getTitle() + "\n" + universal.getDescription());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
