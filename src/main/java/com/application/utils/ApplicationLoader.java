/*
 * The Application subclass publishes itself and its context in static fields during onCreate,
 * builds the single AppPreferences and schedules a sync. The static getters return null until
 * onCreate has run. getApplicationInstance, getContext and getAppPreferences only forward to the
 * other getters. getSession hands out SessionManager's own instance rather than anything held
 * here.
 */
package com.application.utils;

import android.app.Application;
import android.content.Context;

import unnamed.AppPreferences;
import unnamed.SessionManager;
import unnamed.SyncScheduler;

/**
 * The Application: holds the app context, the one AppPreferences instance and the session.
 */
public class ApplicationLoader extends Application {

    /**
     * Volatile, so other threads see the context once onCreate has set it.
     */
    public static volatile Context applicationContext;
    public static ApplicationLoader instance;
    public AppPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        preferences = new AppPreferences(this);
        // Queued requests left by an earlier run are sent by the next sync.
        SyncScheduler.schedule(this);
    }

    public static ApplicationLoader getInstance() {
        return instance;
    }

    public static ApplicationLoader getApplicationInstance() {
        return getInstance();
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public AppPreferences getAppPreferences() {
        return getPreferences();
    }

    public SessionManager getSession() {
        return SessionManager.getInstance();
    }
}
