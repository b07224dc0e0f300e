/*
 * Shows a single TextView with the string resource in promptId as the whole screen.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.application.R;

import unnamed.BaseActivity;

/**
 * PasswordActivity is opened by the mobile-number lookup for an "existing" employee: it shows the
 * prompt to enter the password, nothing more.
 */
public class PasswordActivity extends BaseActivity {

    /** The prompt the screen shows */
    public int promptId = R.string.str_enter_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleText = new TextView(this);
        // promptId is read only here, so a subclass must set it before onCreate, as
        // OTPVerifyActivity does in its constructor.
        titleText.setText(promptId);
        setContentView(titleText);
    }
}
