/*
 * Guards repeated deferred deep link fetches with two preference values, a retrieved flag and a
 * retry counter, after confirming through checkThread that it runs on the expected thread.
 */
package unnamed;

/**
 * Fetches the deferred deep link unless it was already retrieved; gives up after five attempts.
 */
public final class DeferredLinkRetryRunnable implements Runnable {
    public final DeepLinkOwner owner;

    public DeferredLinkRetryRunnable(DeepLinkOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.checkThread();
        if (this.owner.getPreferences().deepLinkRetrieved.get()) {
            this.owner.getLogger().debug().log("Deferred Deep Link already retrieved. Not fetching again.");
            return;
        }
        // The counter is increased before the limit test, so runs that read 0 through 4 fetch: at
        // most five fetches. The run that reads 5 stores 6 and stops.
        long attempts = this.owner.getPreferences().deepLinkRetryCount.get();
        this.owner.getPreferences().deepLinkRetryCount.set(attempts + 1);
        if (attempts >= 5) {
            this.owner.getLogger().warning().log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
            // Marking the link as retrieved makes every later run stop at the first check instead
            // of counting again.
            this.owner.getPreferences().deepLinkRetrieved.set(true);
            return;
        }
        this.owner.runtime.fetchDeferredDeepLink();
    }
}
