package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a photo file to the camera as a content Uri through the manifest's FileProvider
 * (authorities com.example.events and com.example.attendance, paths in res/xml/file_paths).
 */
public class FileProviderHelper {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
