/*
 * Contract for a host that keeps lifecycle callbacks by string key, returns one as the requested
 * type, and exposes its activity and startActivityForResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleFragment {
    void putCallback(String key, LifecycleCallback lifecycleCallback);

    <T extends LifecycleCallback> T getCallback(String key, Class<T> cls);

    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
