/*
 * Looks up a value in the source's store under the key its key provider gives, and publishes it
 * through a shared AtomicReference. The lookup runs while holding the reference's monitor and then
 * calls notify, so a thread that waits on the same object can be woken once the value is set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultRunnable implements Runnable {

    public final DeepLinkOwner source;
    /**
     * The class provides an object reference that may be updated atomically
     */
    public final AtomicReference result;

    public ResultRunnable(DeepLinkOwner source, AtomicReference result) {
        this.source = source;
        this.result = result;
    }

    @Override
    public final void run() {
        // Holding the monitor of result is required for notify. A waiting thread must also
        // synchronize on this same object.
        synchronized (result) {
            try {
                // The key is fetched and the store lookup done inside the lock. If either throws,
                // set is skipped and the reference keeps its earlier value.
                result.set(source.getStore().lookup(source.getKeyProvider().getKey()));
            } finally {
                // wakes a thread waiting on the result
                result.notify();
            }
        }
    }

}
