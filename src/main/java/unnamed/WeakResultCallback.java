/*
 * Forwards a result to its host without keeping the host alive. A host that is already collected
 * makes the result drop silently, and otherwise the forwarding runs later on the host's handler
 * thread.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * Callback that stores a weak reference to an owner.
 */
public final class WeakResultCallback extends ResultCallbackBase {
    public final WeakReference<DeferredLinkHost> ownerRef;

    public WeakResultCallback(DeferredLinkHost owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleResult(ResultPayload result) {
        DeferredLinkHost owner = this.ownerRef.get();
        if (owner != null) {
            DeferredLinkHost.getHandler(owner).post(new ForwardingTask(this, owner, owner, result));
        }
    }
}
