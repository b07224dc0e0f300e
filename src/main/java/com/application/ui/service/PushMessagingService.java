/*
 * Turns each data message into a posted notification: NotificationHandler builds the intent for
 * the screen from the id, module id, category and type, a stored counter gives each notification
 * its own id, and the notification opens that intent when tapped.
 */
package com.application.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.application.R;
import com.application.utils.ApplicationLoader;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.AppPreferences;
import unnamed.Logger;
import unnamed.NotificationHandler;

/**
 * Receives a push (data: id, moduleId, category, type, title, message) and posts it as a
 * notification that opens the screen NotificationHandler picks.
 */
public class PushMessagingService extends FirebaseMessagingService {
    public static final String TAG = PushMessagingService.class.getSimpleName();
    public static final String CHANNEL_ID = "notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            // id, moduleId and type must be integer text; a missing or non-numeric value makes
            // parseInt throw, which the catch logs, and nothing is posted.
            Intent intent = new NotificationHandler(this, Integer.parseInt(data.get("id")),
                    Integer.parseInt(data.get("moduleId")), data.get("category"),
                    Integer.parseInt(data.get("type"))).buildIntent();
            AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
            int notificationId = preferences.getNotificationId();
            // The counter is advanced before posting, e.g. stored 7 posts notification 7 and
            // leaves 8 for the next push.
            preferences.setNotificationId(notificationId + 1);
            // Using the notification id as request code keeps each PendingIntent separate, so
            // FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists changes nothing, so calling this on every
                // push is harmless.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(notificationId, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(data.get("title"))
                    .setContentText(data.get("message"))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
