/*
 * Callback contract with one method for a result Bundle and one for an integer status.
 */
package unnamed;

import android.os.Bundle;

public interface BundleResultListener {

    void onResult(Bundle data);

    void onStatus(int status);

}
