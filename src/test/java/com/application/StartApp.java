/*
 * Runs the app as a launch would. It starts the stub server, takes the launcher activity through
 * its lifecycle, reads the intent the launcher fired and builds that activity from it. It then
 * lets the main looper run half a second of fake time before printing the texts and drawing the
 * decor view into a PNG. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.application.ui.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README "Start"), not a test: starts the stub server, opens the launcher
 * (SplashActivity) under Robolectric and the screen it leads to, prints that screen's texts and
 * writes its screenshot to target/start/screen.png. Surefire's default includes leave it out of
 * `mvn test`; `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Has to run before any activity, so the screens' first requests reach a freshly reset
        // stub.
        StubServerHelper.start();
        // Robolectric creates a manifest provider only when it is queried; Picasso's sets its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Expects the launcher to have started another activity by the end of setup; otherwise
        // next is null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded by name from the intent's component, so whichever screen the
        // launcher picks can be built.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next keeps the extras the launcher put on the intent.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Advances fake time by 500 ms, running posted and delayed work due in that span, such as
        // first loads, before the screen is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("Screen: " + screen.getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Uses the laid-out size of the decor view; a width or height of 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // Creates target/start if it is missing; the result is ignored because it is false when
        // the folder already exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Prints the text (or an empty field's hint) of each shown text view. */
    private static void printTexts(View view) {
        // A view that is invisible or gone skips its whole subtree, since its children cannot
        // show.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A field with no text falls through to its hint, and only EditText hints are printed,
            // in brackets.
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Walks the children depth first in child order, so the lines come out in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
