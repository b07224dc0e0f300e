package unnamed;

/** Fixed names the app uses. */
public final class AppConstants {

    /** The folder under Pictures where camera photos are saved. */
    public static final String IMAGE_DIRECTORY_NAME = "Application";
}
