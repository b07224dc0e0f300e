/*
 * Fetches conditional properties from the measurement service on whichever thread runs it, and
 * hands the result back through a shared AtomicReference. A thread waiting on that reference's
 * monitor is woken once a value is stored.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesFetcher implements Runnable {

    public final AppMeasurementImpl owner;
    public final AtomicReference resultRef;
    public final String appId;
    public final String origin;
    public final String name;
    public final PropertyFilter filter;

    public ConditionalPropertiesFetcher(AppMeasurementImpl owner, AtomicReference resultRef, String appId,
                                 String origin, String name, PropertyFilter filter) {
        this.owner = owner;
        this.resultRef = resultRef;
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.filter = filter;
    }

    @Override
    public final void run() {
        // The reference doubles as the lock and wait object; holding it is required for the notify
        // in finally.
        synchronized (this.resultRef) {
            try {
                ConditionalPropertiesService service = AppMeasurementImpl.getService(this.owner);
                if (service == null) {
                    this.owner.getLogger().error().log("(legacy) Failed to get conditional properties; not connected to service", MeasurementLogger.wrapAppId(this.appId), this.origin, this.name);
                    // No service means an empty list rather than null, so the waiter always gets a
                    // list back on this path.
                    this.resultRef.set(Collections.emptyList());
                    return;
                }

                // An empty or null appId selects the filter-based query; a non-empty appId uses
                // the per-app query, and the filter is not passed.
                if (TextUtils.isEmpty(this.appId)) {
                    this.resultRef.set(service.getConditionalProperties(this.origin, this.name, this.filter));
                } else {
                    this.resultRef.set(service.getConditionalPropertiesForApp(this.appId, this.origin, this.name));
                }

                // Reached only after a successful call; the failure paths skip it.
                AppMeasurementImpl.onServiceCallDone(this.owner);
            } catch (RemoteException e) {
                this.owner.getLogger().error().log("(legacy) Failed to get conditional properties; remote exception", MeasurementLogger.wrapAppId(this.appId), this.origin, e);
                this.resultRef.set(Collections.emptyList());
            } finally {
                // Runs on every exit, including the early return, so a waiting thread is always
                // woken.
                this.resultRef.notify();
            }

        }
    }
}
