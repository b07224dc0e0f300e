/*
 * Caches one boolean from the SharedPreferences of a PreferenceHolder, under a non-empty key.
 * getValue reads storage on its first call only and then returns the cached value, while setValue
 * writes with apply and updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class BooleanPreference {
    public final String key;
    public final boolean defaultValue;
    public final PreferenceHolder preferences;
    /**
     * Only getValue sets this, so a getValue after setValue still does one read; apply has already
     * updated the in-memory preferences by then.
     */
    public boolean loaded;
    public boolean value;

    public BooleanPreference(PreferenceHolder supportPreferences, String key, boolean defaultValue) {
        preferences = supportPreferences;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor edit = preferences.getPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
        this.value = value;
    }

    public final boolean getValue() {
        if (!loaded) {
            loaded = true;
            value = preferences.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }
}
