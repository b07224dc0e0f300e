/*
 * Shows one TextView built from the "title", "id" and "moduleId" extras.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.Logger;

/**
 * Stand-in for the QR code scanner: a scanner needs a camera device, which this machine lacks.
 * This plain screen shows the event it was opened for (extras "id", "title", "moduleId"); back
 * closes it.
 */
public class QRCodeScannerActivity extends BaseActivity {
    public static final String TAG = QRCodeScannerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            TextView eventText = new TextView(this);
            // String concatenation prints a missing extra as "null"; e.g. title "Launch", id "12",
            // module "3" gives "Launch (event 12, module 3)".
            eventText.setText(getIntent().getStringExtra("title") + " (event " + getIntent().getStringExtra("id")
                    + ", module " + getIntent().getStringExtra("moduleId") + ")");
            setContentView(eventText);
        } catch (Exception e) {
            // On failure the error is logged and no content view is set.
            Logger.error(TAG, e);
        }
    }
}
