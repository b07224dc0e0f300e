/*
 * An abstract animation contract: callers set a listener, a duration and an interpolator, then
 * call start(). The listener interface reports four lifecycle events. The base keeps no state, so
 * subclasses decide what setters called after start() do.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * An animation that can be given a listener, a duration and an interpolator, then started.
 */
public abstract class BaseAnimator {

    /** Hears an animation start, end, cancel and repeat. */
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    public abstract void setListener(AnimatorListener listener);

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void start();
}
