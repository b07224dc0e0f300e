/*
 * Captures a Worker and a Callback, so that Worker.runTask can be posted as a plain Runnable and
 * run later with both.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {

    public final Worker worker;
    public final Callback callback;

    public DelayedRunnable(Worker worker, Callback callback) {
        this.worker = worker;
        this.callback = callback;
    }

    public static Runnable create(Worker worker, Callback callback) {
        return new DelayedRunnable(worker, callback);
    }

    @Override
    public void run() {
        Worker.runTask(worker, callback);
    }
}
