/*
 * Base for stores that keep their CacheOptions host. checkInitialized throws IllegalStateException
 * only when the subclass says it needs initialization and the initialized flag is still false.
 */
package unnamed;

/**
 * A store of the measurement cache; one that needs initialization is only used once initialized.
 */
public abstract class CacheStoreBase {
    public final CacheOptions host;
    /**
     * Starts false. Nothing in this class sets it, so subclasses must set it to true for
     * checkInitialized to pass.
     */
    public boolean initialized;

    public CacheStoreBase(CacheOptions options) {
        this.host = options;
    }

    public abstract boolean needsInitialization();

    public void checkInitialized() {
        if (needsInitialization() && !initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
