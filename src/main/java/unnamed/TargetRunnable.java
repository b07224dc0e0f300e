/*
 * Wraps a CallbackTarget in a Runnable so it can be posted to an executor or handler.
 */
package unnamed;

public final class TargetRunnable implements Runnable {

    public final CallbackTarget target;

    public TargetRunnable(CallbackTarget target) {
        this.target = target;
    }

    /**
     * A factory that returns the Runnable interface type, so callers do not depend on this class.
     */
    public static Runnable create(CallbackTarget target) {
        return new TargetRunnable(target);
    }

    @Override
    public void run() {
        // Delegates to the static CallbackTarget.process with the stored target each time it runs.
        CallbackTarget.process(target);
    }

}
