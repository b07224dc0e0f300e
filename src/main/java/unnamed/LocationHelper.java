/*
 * One shared instance keeps the application context for the provider check; each call supplies the
 * activity for the permission request and a context and view for the snackbar.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * LocationHelper makes sure a screen can get the device location: it asks for the location
 * permission when it is missing, and when no location provider is on it offers the location
 * settings in a snackbar over the given view. The screens listen for fixes themselves.
 */
public class LocationHelper {
    public static final String TAG = LocationHelper.class.getSimpleName();
    public static final int REQUEST_LOCATION = 21;

    public static LocationHelper instance;

    public Context context;

    public LocationHelper(Context context) {
        // The application context is kept so the singleton does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // The first caller's context is the one kept; later contexts are ignored.
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** Asks for the permission, or for the location settings when no provider is enabled. */
    public void requestLocation(final Activity activity, Context screen, View anchor) {
        try {
            // Only fine location is checked, though both fine and coarse are requested.
            if (ContextCompat.checkSelfPermission(screen, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            } else if (!isLocationEnabled()) {
                // Indefinite, the snackbar stays until its Settings action is tapped or it is
                // dismissed.
                Snackbar.make(anchor, screen.getString(R.string.turn_on_location), Snackbar.LENGTH_INDEFINITE)
                        .setAction("Settings", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DisplayUtils.openLocationSettings(activity);
                            }
                        }).show();
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no sign of them.
            Logger.error(TAG, e);
        }
    }

    public void attach(Activity activity, Context screen, View anchor) {
        // Does exactly what requestLocation does, as does startUpdates.
        requestLocation(activity, screen, anchor);
    }

    public void startUpdates(Activity activity, Context screen, View anchor) {
        requestLocation(activity, screen, anchor);
    }

    /** True when the GPS or the network provider is on. */
    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service reads as disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
