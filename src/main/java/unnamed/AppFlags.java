package unnamed;

/** App-wide switches. */
public final class AppFlags {

    /** When set, the login screen may be captured in screenshots (no FLAG_SECURE). */
    public static boolean secureScreenDisabled = false;
}
