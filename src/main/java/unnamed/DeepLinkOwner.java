/*
 * A measurement component that holds a key-value Store and a KeyProvider supplied at construction.
 * setValue first calls checkThread, then puts the value into the store's map, replacing any
 * earlier value under that key. lookup returns null for an unknown key and for a key stored with
 * null.
 */
package unnamed;

import java.util.HashMap;

/**
 * The measurement part that keeps values by key and fetches the deferred deep link.
 */
public class DeepLinkOwner extends MeasurementComponent {

    /** Gives the key whose value is looked up. */
    public interface KeyProvider {
        String getKey();
    }

    /** Values by key. */
    public static final class Store {
        /**
         * A plain HashMap with no synchronization, so setValue's thread check is the only guard
         * here. It accepts a null key and null values.
         */
        public final HashMap<String, Object> values = new HashMap<>();

        public Object lookup(String key) {
            return values.get(key);
        }
    }

    public final Store store = new Store();
    public final KeyProvider keyProvider;

    public DeepLinkOwner(Runtime runtime, KeyProvider keyProvider) {
        super(runtime);
        this.keyProvider = keyProvider;
    }

    public Store getStore() {
        return store;
    }

    public KeyProvider getKeyProvider() {
        return keyProvider;
    }

    /** Stores the value under key; group (its origin) and time are not kept. */
    public void setValue(String key, String group, Object value, long time) {
        // The thread check comes before the write, so a rejected call leaves the store unchanged.
        checkThread();
        store.values.put(key, value);
    }
}
