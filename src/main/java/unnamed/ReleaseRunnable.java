/*
 * Wraps a TaskExecutors.Releasable, so that TaskExecutors.Releasable.release can be posted as a
 * Runnable and run later on it.
 */
package unnamed;

public final class ReleaseRunnable implements Runnable {

    public final TaskExecutors.Releasable releasable;

    public ReleaseRunnable(TaskExecutors.Releasable releasable) {
        this.releasable = releasable;
    }

    public static Runnable create(TaskExecutors.Releasable releasable) {
        return new ReleaseRunnable(releasable);
    }

    @Override
    public void run() {
        TaskExecutors.Releasable.release(releasable);
    }
}
