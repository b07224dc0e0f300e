package unnamed;

import java.util.concurrent.Callable;

/**
 * Wraps a source and a callable so they can be queued as a Runnable. Nothing runs until run()
 * hands both to TaskDispatcher.DEFAULT.
 */
public final class CallableRunnable implements Runnable {
    public final Callable callable;
    public final TaskSource source;

    public static Runnable create(final TaskSource taskCompletionSource, final Callable callable) {
        return new CallableRunnable(taskCompletionSource, callable);
    }

    public CallableRunnable(final TaskSource taskCompletionSource, final Callable callable) {
        this.source = taskCompletionSource;
        this.callable = callable;
    }

    @Override
    public void run() {
        TaskDispatcher.DEFAULT.execute(this.source, this.callable);
    }
}
