package unnamed;

import com.application.utils.ApplicationLoader;

import java.io.File;

/**
 * Helpers for files, texts, network state and the server's replies. AppUtils is the name some
 * screens use for it.
 */
public class DisplayUtils extends UiUtils {

    private static final String TAG = "DisplayUtils";

    /** Empties the app's cache folder. */
    public static void clearCache() {
        try {
            File[] files = ApplicationLoader.getAppContext().getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete();
    }
}
