package unnamed;

import android.app.Activity;

public class ActivityHost {

    public final Object host;

    public ActivityHost(Activity host) {
        z51.l(host, "Activity must not be null");
        this.host = host;
    }

    public Activity getActivity() {
        return (Activity) host;
    }

    public gb getFragmentActivity() {
        return (gb) host;
    }

    public boolean isFragmentHost() {
        return host instanceof gb;
    }

    public final boolean isActivityHost() {
        return host instanceof Activity;
    }

}
