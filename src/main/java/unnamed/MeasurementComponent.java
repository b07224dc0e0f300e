/*
 * A component is tied to the thread that constructs it, and checkThread lets code confirm it is
 * running there. It creates its own deep-link state and log, and takes the runtime from its
 * caller.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A part of the measurement client: it runs on the thread that made it (its worker), and has the
 * deep-link state, the log and the runtime that fetches deferred deep links.
 */
public class MeasurementComponent {

    /** Fetches the deferred deep link. */
    public interface Runtime {
        void fetchDeferredDeepLink();
    }

    /** Deep-link state, kept for the life of the process. */
    public static final class Preferences {
        /**
         * Both start at false and 0, and being atomic they can be read and changed from any
         * thread.
         */
        public final AtomicBoolean deepLinkRetrieved = new AtomicBoolean();
        public final AtomicLong deepLinkRetryCount = new AtomicLong();
    }

    public final Runtime runtime;
    public final Preferences preferences = new Preferences();
    public final MeasurementLogger logger = new MeasurementLogger();
    /**
     * Captured at construction, so the worker is whichever thread called new.
     */
    public final Thread worker = Thread.currentThread();

    public MeasurementComponent(Runtime runtime) {
        this.runtime = runtime;
    }

    /** Throws unless called on the worker thread. */
    public void checkThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public MeasurementLogger getLogger() {
        return logger;
    }
}
