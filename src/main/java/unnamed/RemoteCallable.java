package unnamed;

import java.util.concurrent.Callable;

/**
 * Queries the owner's store database with handlerRef's key, the token and the extra.
 */
public final class RemoteCallable implements Callable {
    public final ServiceHost owner;
    public final PropertyFilter handlerRef;
    public final String token;
    public final String extra;

    public RemoteCallable(ServiceHost serviceHost, PropertyFilter handlerRef, String str, String str2) {
        owner = serviceHost;
        this.handlerRef = handlerRef;
        token = str;
        extra = str2;
    }

    @Override
    public final Object call() {
        // The store is initialized before every query.
        ServiceHost.getStore(owner).ensureInitialized();
        return ServiceHost.getStore(owner).getDatabase().query(handlerRef.key, token, extra);
    }
}
