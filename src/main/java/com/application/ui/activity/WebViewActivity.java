/*
 * Builds a vertical layout of a title TextView over a full-size WebView and loads the "link" extra
 * into it; the title extra is resolved as a string resource name first.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.Logger;

/**
 * WebViewActivity shows the page of the "link" extra under the title that the "activityTitle"
 * extra names (a string resource name, e.g. "termsprivacy").
 */
public class WebViewActivity extends BaseActivity {
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /** webView object of the class WebView */
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            String title = getIntent().getStringExtra("activityTitle");
            // getIdentifier returns 0 when no string resource has that name; String.valueOf turns
            // a null extra into the name "null".
            int titleId = getResources().getIdentifier(String.valueOf(title), "string", getPackageName());
            TextView titleText = new TextView(this);
            // Example: "termsprivacy" shows that resource's text, while a name with no resource is
            // shown as given.
            titleText.setText(titleId != 0 ? getString(titleId) : title);
            layout.addView(titleText);
            webView = new WebView(this);
            layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            setContentView(layout);
            // Loaded only after the view is in the layout; any exception is logged, with no retry.
            webView.loadUrl(getIntent().getStringExtra("link"));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
