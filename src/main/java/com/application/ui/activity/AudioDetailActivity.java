package com.application.ui.activity;

/** A notification's screen; see NotificationDetailActivity. */
public class AudioDetailActivity extends NotificationDetailActivity {
}
