/*
 * Animates a filled shape between a small circle and a larger shape with one square corner, and
 * blends its color the same way, all driven by one progress value. animateChecked and
 * animateUnchecked set the direction, start point and remaining time, then queue animationRunnable
 * on the drawable's own scheduler. That runnable requeues itself about every 16 ms and passes
 * interpolated fractions to applyProgress. applyProgress recomputes progress, rebuilds the cached
 * path through updatePath and invalidates. draw only fills that path, and onBoundsChange rebuilds
 * it whenever the bounds change.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class AnimatedCheckDrawable extends StateColorDrawable implements Animatable {
    /**
     * 0 is the checked end and 1 the unchecked end: animateChecked drives it toward 0,
     * animateUnchecked toward 1, and draw shows checkedColor at 0 and uncheckedColor at 1.
     */
    public float progress = 0.f;

    /**
     * Edge length of the shape at progress 0; at progress 1 it grows to the smaller side of the
     * bounds.
     */
    public float baseSize;
    public int uncheckedColor;
    public int checkedColor;
    public boolean toChecked = false;
    public boolean running = false;
    public int bottomOffset;

    /**
     * Time in ms for a full 0-to-1 travel; each animate call overwrites it with the share left to
     * travel.
     */
    public int duration = 250;
    public long startTime;
    /**
     * Progress captured when an animation starts; applyProgress interpolates from here toward the
     * target.
     */
    public float startFraction;

    public Path path = new Path();
    public RectF bounds = new RectF();
    public Matrix matrix = new Matrix();

    public Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public final Runnable animationRunnable = new Runnable()
    {
        @Override
        public void run() {
            // Times come from uptimeMillis, the same clock that scheduleSelf uses, so frame
            // deadlines and elapsed time agree.
            long currentTime = SystemClock.uptimeMillis();
            long elapsedTime = currentTime - startTime;

            // When duration is 0, the first run takes the end branch, so the division below never
            // sees a zero divisor.
            if (elapsedTime < duration) {
                // not end yet
                float t = (float) elapsedTime / duration;
                float progress = interpolator.getInterpolation(t);

                scheduleSelf(animationRunnable, currentTime + 16);
                applyProgress(progress);
            } else {
                // end now
                unscheduleSelf(animationRunnable);
                running = false;
                // The last frame uses ratio 1, so progress lands exactly on the target whatever
                // the last interpolated value was.
                applyProgress(1.f);
                dispatchAnimationEnd();
            }
        }
    };

    public AnimatedCheckDrawable(ColorStateList stateList, int baseSize)
    {
        super(stateList);
        this.baseSize = baseSize;
        // The pressed-state color is used as the checked color; a list with no pressed entry gives
        // the default for both colors.
        checkedColor = stateList.getColorForState(new int[]{android.R.attr.state_pressed}, stateList.getDefaultColor());
        uncheckedColor = stateList.getDefaultColor();
    }

    public void setColors(int checkedColor, int uncheckedColor) {
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The path stays empty until bounds are first set, so nothing is drawn before then.
        if (!path.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            // With progress 0.5 each channel is the even mix of the two colors.
            paint.setColor(blendColor(uncheckedColor, checkedColor, progress));
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void start() {
        // animation is started through animateChecked() / animateUnchecked()
    }

    @Override
    public void stop() {
        // Stopping leaves progress at its current value and sends no listener call.
        unscheduleSelf(animationRunnable);
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void animateChecked() {
        toChecked = true;
        // Cancelling first keeps a single runnable queued, so a reversal mid-animation restarts
        // from the current progress.
        unscheduleSelf(animationRunnable);
        // At progress 0 the shape is already at the checked end, so the listener is told at once
        // and no frames run.
        if (progress > 0.f) {
            running = true;
            startFraction = progress;
            // Time scales with the distance left: from progress 0.4, (1 - 0.4) * 250 = 150, so the
            // duration is 250 - 150 = 100 ms.
            duration = 250 - (int) ((1 - progress) * 250);
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(animationRunnable, startTime + 16);
        } else {
            // skip
            dispatchAnimationEnd();
        }
    }

    public void animateUnchecked() {
        unscheduleSelf(animationRunnable);
        toChecked = false;
        if (progress < 1.f) {
            running = true;
            startFraction = progress;
            // From progress 0.4 this gives 250 * 0.6 = 150 ms; a value just under 1 can truncate
            // to 0, which ends on the first frame.
            duration = (int) (250 * (1 - progress));
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(animationRunnable, startTime + 16);
        } else {
            // skip
            dispatchAnimationEnd();
        }
    }

    /**
     * ratio weights fromColor, not toColor: with from alpha 255, to alpha 0 and ratio 0.25, alpha
     * is (int)(63.75) = 63.
     */
    public static int blendColor(int fromColor, int toColor, float ratio) {
        float inverseRatio = 1 - ratio;
        int ratioA = (int) (Color.alpha(fromColor) * ratio + Color.alpha(toColor) * inverseRatio);
        int ratioR = (int) (Color.red(fromColor) * ratio + Color.red(toColor) * inverseRatio);
        int ratioG = (int) (Color.green(fromColor) * ratio + Color.green(toColor) * inverseRatio);
        int ratioB = (int) (Color.blue(fromColor) * ratio + Color.blue(toColor) * inverseRatio);
        return Color.argb(ratioA, ratioR, ratioG, ratioB);
    }

    public final void updatePath(Rect bounds) {
        float ease = this.progress;

        int minSize = Math.min(bounds.width(), bounds.height());

        path.reset();

        // base on minSize
        float finalSize = baseSize + (minSize - baseSize) * ease;
        float radius = finalSize / 2;

        // Only the bottom-left corner shrinks: at ease 0 all four radii are half the edge, a
        // circle, and at ease 1 that corner is square.
        float radius2 = radius * (1 - ease);

        // Path.addRoundRect reads x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius2, radius2};

        this.bounds.set(bounds.left, bounds.top, bounds.left + finalSize, bounds.top + finalSize);
        path.addRoundRect(this.bounds, radii, Path.Direction.CCW);

        matrix.reset();
        // Rotates about the square's center, so the turn does not move the shape off its place.
        matrix.postRotate(-45, bounds.left + radius, bounds.top + radius);
        // For bounds 100 wide and finalSize 20, this shifts right by 40, centering the shape
        // horizontally.
        matrix.postTranslate((bounds.width() - finalSize) / 2, 0);

        // Bounds 0,0,100,60 with baseSize 20, bottomOffset 0 and ease 0 shift the shape down by 60
        // - 20 = 40; at ease 1 the shift is 0.
        matrix.postTranslate(0, (bounds.bottom - finalSize - bottomOffset) * (1 - ease));
        path.transform(matrix);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    public Path getPath() {
        return path;
    }

    public final void applyProgress(float ratio) {
        // With startFraction 0.4, toChecked true and ratio 0.5, progress = 0.4 + (0 - 0.4) * 0.5 =
        // 0.2.
        progress = startFraction + (toChecked ? (0 - startFraction) : (1 - startFraction)) * ratio;
        updatePath(getBounds());
        invalidateSelf();
    }

    public AnimationListener listener;

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    /**
     * When toChecked is true the listener gets onAnimationEnd; otherwise it gets onAnimationStart,
     * both at the end of an animation and on an immediate skip.
     */
    public final void dispatchAnimationEnd() {
        if (listener != null) {
            if (toChecked) {
                listener.onAnimationEnd();
            } else {
                listener.onAnimationStart();
            }
        }
    }

    public interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }
}
