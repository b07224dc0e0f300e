/*
 * Keeps the measurement service reference behind an idle timer on a main-thread handler. Each
 * onServiceCallDone cancels the pending disconnect and posts it again a minute later, so the
 * reference is cleared only after 60 seconds without a call. dispatchEvent uploads one encoded
 * event through the service passed in, and it logs a RemoteException rather than throwing it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Holds the connection to the measurement service; it is dropped after a minute without calls.
 */
public class AppMeasurementImpl extends MeasurementComponent {
    public static final long IDLE_MILLIS = 60000;

    public ConditionalPropertiesService service;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable disconnect = new Runnable() {
        @Override
        public void run() {
            service = null;
        }
    };

    public AppMeasurementImpl(Runtime runtime, ConditionalPropertiesService service) {
        super(runtime);
        this.service = service;
    }

    /** The connected service, or null. */
    public static ConditionalPropertiesService getService(AppMeasurementImpl owner) {
        return owner.service;
    }

    /** Starts the idle time again after a call to the service. */
    public static void onServiceCallDone(AppMeasurementImpl owner) {
        // Removing first keeps a single disconnect pending; calls at 0 s and 40 s clear the
        // service at 100 s, not at 60 s.
        owner.handler.removeCallbacks(owner.disconnect);
        owner.handler.postDelayed(owner.disconnect, IDLE_MILLIS);
    }

    /** Uploads an event of a batch; a null input (its payload dropped) sends nothing. */
    public void dispatchEvent(ConditionalPropertiesService service, EncodeInput input, PropertyFilter filter) {
        if (input == null) {
            return;
        }
        try {
            service.uploadEncodedData(input, filter);
        } catch (RemoteException e) {
            getLogger().error().log("Failed to send event to the service", e);
        }
    }
}
