/*
 * Both folder paths are built once, when the class loads, from the external storage root.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/** The app's folders on external storage; logout and the sync service delete them. */
public final class FilePaths {

    public static final String APP_DIRECTORY = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".application";
    /**
     * The cache folder lies inside the app folder.
     */
    public static final String CACHE_DIRECTORY = APP_DIRECTORY + File.separator + ".cache";
}
