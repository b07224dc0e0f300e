/*
 * Lets callers reach a database through its host. They get the store, call ensureInitialized, then
 * query getDatabase() by key, token and extra.
 */
package unnamed;

/**
 * Owns the store whose database RemoteCallable queries.
 */
public interface ServiceHost {

    /** A store that is initialized before use and holds a database. */
    interface Store {
        void ensureInitialized();

        Database getDatabase();
    }

    /** Answers a query by key, token and extra. */
    interface Database {
        Object query(String key, String token, String extra);
    }

    Store getStore();

    /**
     * Static form of host.getStore(), and a null host throws NullPointerException.
     */
    static Store getStore(ServiceHost host) {
        return host.getStore();
    }
}
