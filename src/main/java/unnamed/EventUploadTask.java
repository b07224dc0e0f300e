/*
 * Sends one event to the ConditionalPropertiesService that AppMeasurementImpl supplies, when run
 * on whatever executor it is posted to. Batched events go through eventService.dispatchEvent.
 * Other events are uploaded directly to the service, as a named or an encoded upload depending on
 * whether eventName is empty.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

public final class EventUploadTask implements Runnable {
    public final AppMeasurementImpl eventService;
    public final boolean batched;
    public final boolean discardPayload;
    public final EncodeInput encodeInput;
    public final PropertyFilter propertyFilter;
    public final String eventName;

    public EventUploadTask(AppMeasurementImpl eventService, boolean batched, boolean discardPayload, EncodeInput encodeInput, PropertyFilter propertyFilter, String eventName) {
        this.eventService = eventService;
        this.batched = batched;
        this.discardPayload = discardPayload;
        this.encodeInput = encodeInput;
        this.propertyFilter = propertyFilter;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        ConditionalPropertiesService service = AppMeasurementImpl.getService(this.eventService);
        // With no service the data is dropped and onServiceCallDone is not reached.
        if (service == null) {
            this.eventService.getLogger().error().log("Discarding data. Failed to send event to service");
        } else {
            if (this.batched) {
                // When discardPayload is set, null is passed in place of the encoded input, so
                // only the filter goes to dispatch.
                this.eventService.dispatchEvent(service, this.discardPayload ? null : this.encodeInput, this.propertyFilter);
            } else {
                try {
                    // Null and "" both count as empty here, which selects the unnamed encoded
                    // upload.
                    if (TextUtils.isEmpty(this.eventName)) {
                        service.uploadEncodedData(this.encodeInput, this.propertyFilter);
                    } else {
                        service.uploadNamedEvent(this.encodeInput, this.eventName, this.eventService.getLogger().getConfig());
                    }
                } catch (RemoteException e) {
                    this.eventService.getLogger().error().log("Failed to send event to the service", e);
                }
            }

            // Reached after a batched dispatch, a successful upload and a caught RemoteException
            // alike, so the call is always marked done once a service was found.
            AppMeasurementImpl.onServiceCallDone(this.eventService);
        }
    }
}
