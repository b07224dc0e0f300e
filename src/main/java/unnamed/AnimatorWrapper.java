/*
 * Adapts an android.animation.Animator to the BaseAnimator interface by forwarding duration,
 * interpolator, start and listener calls to it. The animator is held only through a WeakReference,
 * so every method first resolves it and silently does nothing once it has been collected.
 * setListener keeps the one framework listener it created in a field, so that a later call can
 * detach it before attaching a replacement.
 */
package unnamed;

import android.animation.Animator;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

public final class AnimatorWrapper extends BaseAnimator {

  /**
   * Weak so the wrapper never keeps the animator alive; get() returning null turns every call into
   * a no-op.
   */
  public WeakReference<Animator> animator;
  /** The animator listener this wrapper last added, taken off again when another is set. */
  public Animator.AnimatorListener animatorListener;

  public AnimatorWrapper(Animator animator) {
    this.animator = new WeakReference<>(animator);
  }

  @Override
  public void setListener(final AnimatorListener listener) {
    Animator animator = this.animator.get();
    if (animator == null) {
      return;
    }

    // The previous forwarding listener is removed first, so repeated calls never leave two
    // adapters delivering the same events; with a null listener this removal is all that happens.
    animator.removeListener(animatorListener);
    if (listener == null) {
      animatorListener = null;
    } else {
      // Assigning inside the call keeps the field pointing at exactly the instance added, which
      // the next call needs for removal.
      animator.addListener(animatorListener = new Animator.AnimatorListener() {
        @Override 
        public void onAnimationStart(Animator animation) {
          listener.onAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          listener.onAnimationEnd();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          listener.onAnimationCancel();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
          listener.onAnimationRepeat();
        }
      });
    }
  }

  @Override
  public void setDuration(int duration) {
    Animator animator = this.animator.get();
    if (animator != null) {
      animator.setDuration(duration);
    }
  }

  @Override
  public void setInterpolator(Interpolator interpolator) {
    Animator animator = this.animator.get();
    if (animator != null) {
      animator.setInterpolator(interpolator);
    }
  }

  @Override
  public void start() {
    Animator animator = this.animator.get();
    if (animator != null) {
      animator.start();
    }
  }
}
