/*
 * Holds a Callback interface that handles a Request, plus a static helper that forwards to it.
 */
package unnamed;

/**
 * Hands requests to callbacks.
 */
public final class Dispatcher {

    /** Handles a request that DispatchRunnable dispatches. */
    public interface Callback {
        void dispatch(Request request);

        static void dispatch(Callback callback, Request request) {
            callback.dispatch(request);
        }
    }
}
