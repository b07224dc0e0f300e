/*
 * Resolves the theme's selectableItemBackground drawable once at construction and sets it as the
 * frame's foreground, so it draws over the child; making the frame clickable lets touches trigger
 * it.
 */
package com.application.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable frame around its child that shows the theme's touch ripple.
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        setForeground(a.getDrawable(0));
        a.recycle();
        setClickable(true);
    }
}
