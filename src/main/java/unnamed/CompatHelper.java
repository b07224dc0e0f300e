/*
 * Routes view and drawable operations to ViewCompatApi when Build.VERSION.SDK_INT is high enough,
 * and falls back otherwise. Each method checks its own API level. The fallback is an older
 * equivalent (TintedBackgroundDrawable, setBackgroundDrawable, plain setBounds), a constant false,
 * or no action at all.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 描述：适配低版本SDK，兼容部分api
 */
public class CompatHelper {

    public static Drawable createDrawable(ColorStateList tintList) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ViewCompatApi.createDrawable(tintList);
        } else {
            return new TintedBackgroundDrawable(tintList);
        }
    }

    /**
     * Below Honeycomb this reports false whether or not the view is attached.
     */
    public static boolean isAttachedToWindow(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return ViewCompatApi.isAttachedToWindow(view);
        } else {
            return false;
        }
    }

    /**
     * Below Ice Cream Sandwich this always returns false without looking at the parent.
     */
    public static boolean hasParentOrSelf(ViewParent parent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewCompatApi.hasParent(parent);
        } else {
            return false;
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompatApi.setBackground(view, drawable);
        } else
            view.setBackgroundDrawable(drawable);
    }

    /**
     * On Lollipop and later, bounds 0,0,80,60 give an inset of (80-0)/8 = 10, so the drawable is
     * laid out at 10,10,70,50; the height never affects the inset. Older releases get the bounds
     * unchanged.
     */
    public static void setBoundsInset(Drawable drawable, int left, int top, int right, int bottom) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // one inset, taken from the width, on all four sides
            int inset = (right - left) / 8;
            DrawableHelper.setLayoutBounds(drawable, left + inset, top + inset, right - inset, bottom - inset);
        } else {
            drawable.setBounds(left, top, right, bottom);
        }
    }

    /**
     * Below Lollipop the delegate is not installed.
     */
    public static void setAccessibilityDelegate(View view, AnimatedCheckDrawable delegate) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompatApi.setAccessibilityDelegate(view, delegate);
        }
    }

    /**
     * Below Jelly Bean MR1 the text direction is left as it was.
     */
    public static void setTextDirection(TextView view, int textDirection) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewCompatApi.setTextDirection(view, textDirection);
        }
    }
}
