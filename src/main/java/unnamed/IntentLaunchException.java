/*
 * Checked exception with a message; the intent argument is not stored.
 */
package unnamed;

import android.content.Intent;

public class IntentLaunchException extends Exception {
    public IntentLaunchException(String message, Intent intent) {
        super(message);
    }
}
