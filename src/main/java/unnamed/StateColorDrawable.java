/*
 * Fills a shared paint with the color its ColorStateList gives for the drawable's current state,
 * and lets a subclass draw the shape. onStateChange updates currentColor and asks for a redraw.
 * draw then combines that color with the drawable's own alpha before calling the subclass's
 * draw(canvas, paint).
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable whose paint takes the color that its ColorStateList gives for the current state;
 * subclasses draw their shape with that paint.
 */
public abstract class StateColorDrawable extends Drawable {
    public final ColorStateList colorStateList;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int currentColor;
    public int alpha = 255;

    public StateColorDrawable(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        // Uses the default color until the first state change arrives.
        currentColor = colorStateList.getDefaultColor();
    }

    /** Draws the shape with the paint, which holds the state's color. */
    public abstract void draw(Canvas canvas, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(currentColor);
        // The drawable alpha scales the color's own alpha. For example, color alpha 128 with
        // setAlpha(128) gives 128 * 128 / 255 = 64.
        paint.setAlpha(Color.alpha(currentColor) * alpha / 255);
        draw(canvas, paint);
    }

    @Override
    public boolean isStateful() {
        // onStateChange is called only when this returns true, so a non-stateful list keeps the
        // default color.
        return colorStateList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = colorStateList.getColorForState(state, colorStateList.getDefaultColor());
        // Returning false for an unchanged color tells the framework no redraw is needed.
        if (color == currentColor) {
            return false;
        }
        currentColor = color;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the color or alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
