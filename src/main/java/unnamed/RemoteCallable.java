/*
 * Callable that makes sure the ServiceHost's store is initialized, then returns the result of
 * querying its database with the handler's key, the token and the extra string.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RemoteCallable implements Callable {
    public final ServiceHost owner;
    public final PropertyFilter handlerRef;
    public final String token;
    public final String extra;

    public RemoteCallable(ServiceHost serviceHost, PropertyFilter handlerRef, String token, String extra) {
        owner = serviceHost;
        this.handlerRef = handlerRef;
        this.token = token;
        this.extra = extra;
    }

    @Override
    public final Object call() {
        // Must run before getDatabase; the store is looked up from the host again for each step.
        ServiceHost.getStore(owner).ensureInitialized();
        return ServiceHost.getStore(owner).getDatabase().query(handlerRef.key, token, extra);
    }
}
