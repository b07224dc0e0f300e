/*
 * Decides at launch between Home and Login from the stored session and forwards all incoming
 * extras to the chosen screen.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import unnamed.AppPreferences;

/**
 * The launcher: opens Login when no session is stored, else Home, passing on the extras it got
 * (a notification's "id" / "moduleId").
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        // Signed in needs both a non-empty user id and a token not marked invalid; failing either
        // sends the user to Login.
        boolean signedIn = !TextUtils.isEmpty(preferences.getUserId()) && !preferences.isInValidToken();
        Intent intent = new Intent(this, signedIn ? MotherActivity.class : LoginActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // finish drops the splash so back does not return to it.
        finish();
    }
}
