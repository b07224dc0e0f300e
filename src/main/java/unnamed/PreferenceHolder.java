/*
 * Supplies the SharedPreferences instance that a BooleanPreference uses.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Gives the SharedPreferences that a BooleanPreference reads and writes.
 */
public interface PreferenceHolder {
    SharedPreferences getPreferences();
}
