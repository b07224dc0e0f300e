// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the FCM token
// service is a Google host service that can't run here. It makes this install's token on the
// device (random, kept in the app's preferences) and hands it back in a real Play services Task.
// See README "Stand-ins".
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.utils.ApplicationLoader;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Hands out this install's push token. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * Firebase's getInstance throws IllegalStateException when no default FirebaseApp is
     * initialized, but this stub always returns the same object.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token, made on first use and kept for the install. */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = ApplicationLoader.getAppContext()
                .getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        final String token = prefs.getString("token", null);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
