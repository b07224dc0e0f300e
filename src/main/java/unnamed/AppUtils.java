package unnamed;

/** The name some screens and the sync service use for {@link DisplayUtils}. */
public final class AppUtils extends DisplayUtils {

    /** Whether the event whose end photo is being taken was a start (the camera round trip loses it). */
    public static boolean pendingStart;
}
