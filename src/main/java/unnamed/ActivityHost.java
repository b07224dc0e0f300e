/*
 * Wraps a required Activity and lets callers ask whether it is a FragmentActivity before casting
 * it to that type.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;

public class ActivityHost {

    /**
     * Typed as Object but only ever assigned a non-null Activity by the constructor.
     */
    public final Object host;

    public ActivityHost(Activity host) {
        // Rejects null up front so every later cast and instanceof check works on a real Activity.
        Preconditions.checkNotNull(host, "Activity must not be null");
        this.host = host;
    }

    public Activity getActivity() {
        return (Activity) host;
    }

    /**
     * The cast throws ClassCastException when the host is a plain Activity, so check
     * isFragmentHost first.
     */
    public FragmentActivity getFragmentActivity() {
        return (FragmentActivity) host;
    }

    public boolean isFragmentHost() {
        return host instanceof FragmentActivity;
    }

    /**
     * The constructor accepts only a non-null Activity and the field is final, so this is true for
     * every instance.
     */
    public final boolean isActivityHost() {
        return host instanceof Activity;
    }

}
