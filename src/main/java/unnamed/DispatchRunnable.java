/*
 * Runnable that holds a callback and a request and passes both to Dispatcher.Callback.dispatch
 * when run; create returns it typed as Runnable.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final Dispatcher.Callback callback;
    public final Request request;

    public DispatchRunnable(Dispatcher.Callback callback, Request request) {
        this.callback = callback;
        this.request = request;
    }

    public static Runnable create(Dispatcher.Callback callback, Request request) {
        return new DispatchRunnable(callback, request);
    }

    @Override
    public void run() {
        Dispatcher.Callback.dispatch(callback, request);
    }
}
