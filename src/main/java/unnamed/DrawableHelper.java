/*
 * Passes a drawable's left, top, right and bottom edges straight to Drawable.setBounds, which sets
 * where it draws.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Drawable calls for CompatHelper.
 */
public final class DrawableHelper {
    /** Lays the drawable out in the given bounds. */
    public static void setLayoutBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
    }
}
