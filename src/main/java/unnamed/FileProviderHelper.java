package unnamed;

import androidx.core.content.FileProvider;

/**
 * Hands a photo file to the camera as a content Uri (getUriForFile, inherited) and serves it as
 * the manifest's FileProvider for com.example.attendance; androidx's own FileProvider serves
 * com.example.events. One authority each: androidx core 1.3's FileProvider looks its paths up
 * under the whole authorities string. Paths in res/xml/file_paths.
 */
public class FileProviderHelper extends FileProvider {
}
