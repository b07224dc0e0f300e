/*
 * Draws a filled circle of a fixed diameter, centred in its bounds, using the paint from
 * StateColorDrawable. startPulse queues a runnable 100 ms ahead that hides the circle and clears
 * the running flag. stopPulse cancels that runnable and shows the circle again. Only stop is wired
 * to this behaviour, since start does nothing.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

/**
 *  A circle drawable that is hidden 100 ms after a pulse is started
 */
public class PulseDrawable extends StateColorDrawable implements Animatable {

    /**
     * Runs on the drawable's scheduled callback. It hides the circle, requests a redraw and marks
     * the pulse as finished.
     */
    public Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            circleHidden = true;
            invalidateSelf();
            running = false;
        }
    };

    public final int diameter;

    public boolean circleHidden;

    public boolean running;

    public PulseDrawable(ColorStateList colorState, int diameter) {
        super(colorState);
        this.diameter = diameter;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // While hidden, nothing is drawn, so the drawable is blank until stopPulse clears the
        // flag.
        if (!circleHidden) {
            Rect bounds = getBounds();
            // Integer division happens before the cast, so an odd diameter loses half a pixel: a
            // diameter of 7 gives a radius of 3.0.
            float radius = (float) (diameter / 2);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        }
    }

    /**
     * Undoes a pulse. The circle is shown again, the pending hide is cancelled, and a redraw is
     * requested.
     */
    public void stopPulse() {
        circleHidden = false;
        running = false;
        unscheduleSelf(pulseRunnable);
        invalidateSelf();
    }

    /**
     * The intrinsic width and height both equal the diameter, so the circle fills a square of its
     * natural size.
     */
    @Override
    public int getIntrinsicHeight() {
        return diameter;
    }

    @Override
    public int getIntrinsicWidth() {
        return diameter;
    }

    public void startPulse() {
        // The hide is timed from uptimeMillis, the same clock scheduleSelf uses, to land 100 ms
        // after this call.
        scheduleSelf(pulseRunnable, SystemClock.uptimeMillis() + 100L);
        running = true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Starting through the Animatable interface does nothing. Pulses begin only through
     * startPulse.
     */
    @Override
    public void start() {
        /* no op */
    }

    @Override
    public void stop() {
        stopPulse();
    }

}
