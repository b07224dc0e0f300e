/*
 * A single hook that a store's host implements to validate its current state.
 */
package unnamed;

/**
 * The host of a cache store, which checks that it may be used now.
 */
public interface CacheOptions {
    void checkState();
}
