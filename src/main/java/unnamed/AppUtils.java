package unnamed;

/** The name some screens and the sync service use for {@link DisplayUtils}. */
public final class AppUtils extends DisplayUtils {

    /** The event whose end photo is being taken (the camera round trip loses it). */
    public static EventItem pendingEvent;
    /** Whether that request was a start. */
    public static boolean pendingStart;
}
