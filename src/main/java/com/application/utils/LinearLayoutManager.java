/*
 * Adds nothing to the AndroidX LinearLayoutManager; the one-argument constructor gives its default
 * vertical orientation.
 */
package com.application.utils;

import android.content.Context;

/**
 * The vertical list layout the detail screens give their RecyclerView.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
