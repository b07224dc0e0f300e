/*
 * Builds a black ImageView as the whole screen and asks Picasso to load the first entry of the
 * "object" string array into it; other entries are ignored.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import unnamed.Logger;

/**
 * Shows one image full screen: the first link or file path of the "object" extra.
 */
public class ImageFullScreenActivity extends Activity {
    private static final String TAG = ImageFullScreenActivity.class.getSimpleName();
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);
        try {
            String[] links = getIntent().getStringArrayExtra("object");
            if (links != null && links.length > 0 && !TextUtils.isEmpty(links[0])) {
                // A value starting with "/" is taken as an absolute path and loaded as a File;
                // anything else goes to Picasso as a URI string, such as a web address.
                if (links[0].startsWith("/")) {
                    Picasso.get().load(new File(links[0])).into(imageView);
                } else {
                    Picasso.get().load(links[0]).into(imageView);
                }
            }
        } catch (Exception e) {
            // A missing, empty or failed entry leaves only the black background.
            Logger.error(TAG, e);
        }
    }
}
