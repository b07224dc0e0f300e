/*
 * Declares runTask with a callback, plus a static helper that calls it on the given worker.
 */
package unnamed;

/**
 * Work that DelayedRunnable starts later, reporting to the Callback it is given.
 */
public interface Worker {
    void runTask(Callback callback);

    static void runTask(Worker worker, Callback callback) {
        worker.runTask(callback);
    }
}
