/*
 * Saves strings to files in the app cache directory, one file per key, and reads them back. Write
 * errors are only logged, and any read error gives null, so a caller can't tell a missing file
 * from an unreadable one.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Keeps a screen's last good reply as a file in the app's cache folder (cleared on logout). */
public final class CacheUtils {

    private static final String TAG = "CacheUtils";

    public static void save(Context context, String key, String value) {
        // The key is used directly as the file name. An existing file is truncated and
        // overwritten, and try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The saved value, or null when none is saved. */
    public static String getString(Context context, String key) {
        try {
            // Any failure gives null, including a missing file and a failure inside
            // HttpHelper.read.
            return HttpHelper.read(new FileInputStream(new File(context.getCacheDir(), key)));
        } catch (Exception e) {
            return null;
        }
    }
}
