package com.application.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.application.R;

import unnamed.BaseActivity;

/**
 * OTPVerifyActivity is opened by the mobile-number lookup for a new candidate: it asks for the
 * one-time password sent to that number.
 */
public class OTPVerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleText = new TextView(this);
        titleText.setText(R.string.str_verify_otp);
        setContentView(titleText);
    }
}
