/*
 * Reuses PasswordActivity's screen with the OTP prompt.
 */
package com.application.ui.activity;

import com.application.R;

/**
 * OTPVerifyActivity is opened by the mobile-number lookup for a new candidate: it shows the prompt
 * to enter the one-time password sent to that number, nothing more.
 */
public class OTPVerifyActivity extends PasswordActivity {

    /**
     * Set after the parent's field initializer runs, so onCreate shows this prompt.
     */
    public OTPVerifyActivity() {
        promptId = R.string.str_verify_otp;
    }
}
