package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.Logger;

/**
 * Stand-in for the QR code scanner: a scanner needs a camera device, which this machine lacks.
 * This plain screen shows the event it received (extras "id", "title", "moduleId") and lets the
 * user type the code a scan would read; confirming returns it with the event id and closes.
 */
public class QRCodeScannerActivity extends BaseActivity {
    public static final String TAG = QRCodeScannerActivity.class.getSimpleName();
    public String id, title, moduleId;
    public TextView eventText;
    public EditText codeText;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            moduleId = getIntent().getStringExtra("moduleId");
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            eventText = new TextView(this);
            eventText.setText(title + " (event " + id + ", module " + moduleId + ")");
            codeText = new EditText(this);
            codeText.setHint("QR code");
            confirmButton = new Button(this);
            confirmButton.setText("Confirm");
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmCode();
                }
            });
            layout.addView(eventText);
            layout.addView(codeText);
            layout.addView(confirmButton);
            setContentView(layout);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Returns the entered code with the event's ids. */
    public void confirmCode() {
        String code = codeText.getText().toString().trim();
        setResult(RESULT_OK, new Intent().putExtra("code", code).putExtra("id", id).putExtra("moduleId", moduleId));
        finish();
    }
}
