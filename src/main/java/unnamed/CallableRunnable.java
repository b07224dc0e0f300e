/*
 * Bundles a TaskCompletionSource with a Callable so that any Runnable-based executor can later
 * hand both to TaskDispatcher.DEFAULT. run does no work of its own and leaves the call and the
 * completion of the source to that dispatcher.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    public final Callable callable;
    public final TaskCompletionSource source;

    public static Runnable create(final TaskCompletionSource taskCompletionSource, final Callable callable) {
        return new CallableRunnable(taskCompletionSource, callable);
    }

    public CallableRunnable(final TaskCompletionSource taskCompletionSource, final Callable callable) {
        this.source = taskCompletionSource;
        this.callable = callable;
    }

    @Override
    public void run() {
        TaskDispatcher.DEFAULT.execute(this.source, this.callable);
    }
}
