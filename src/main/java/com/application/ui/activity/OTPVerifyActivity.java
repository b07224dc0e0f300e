package com.application.ui.activity;

import com.application.R;

/**
 * OTPVerifyActivity is opened by the mobile-number lookup for a new candidate: it asks for the
 * one-time password sent to that number.
 */
public class OTPVerifyActivity extends PasswordActivity {

    public OTPVerifyActivity() {
        promptId = R.string.str_verify_otp;
    }
}
