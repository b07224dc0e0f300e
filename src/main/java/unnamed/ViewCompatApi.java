/*
 * Wraps View and drawable calls that need newer API levels behind static methods. Most methods
 * pass straight through. createDrawable builds a ripple with no content and no mask.
 * setAccessibilityDelegate reads the drawable's checked state each time accessibility builds node
 * info.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

/**
 * The platform calls that CompatHelper makes on versions that have them.
 */
public final class ViewCompatApi {

    /** A ripple in the list's colors. */
    public static Drawable createDrawable(ColorStateList tintList) {
        // With no content and no mask, the ripple is not clipped to a mask and may spread past the
        // view's bounds.
        return new RippleDrawable(tintList, null, null);
    }

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }

    public static boolean hasParent(ViewParent parent) {
        // Only a null check; any parent that is not null counts.
        return parent != null;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Accessibility reports the view as checkable, checked while the drawable is checked. */
    public static void setAccessibilityDelegate(View view, final AnimatedCheckDrawable drawable) {
        // The delegate keeps a reference to the drawable, so later changes to toChecked show up
        // the next time node info is built.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Calls super first so the default node info is filled in before checkable and
                // checked are set on top of it.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(drawable.toChecked);
            }
        });
    }

    public static void setTextDirection(TextView view, int textDirection) {
        view.setTextDirection(textDirection);
    }
}
