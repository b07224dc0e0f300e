/*
 * Holds two fixed snackbar background colours as ARGB ints.
 */
package unnamed;

/** Snackbar background colours (ARGB). */
public final class ThemeColors {

    /** The theme's colorAccent. */
    public static final int ACCENT_COLOR = 0xFFFF8F00;
    public static final int ERROR = 0xFFC62828;
}
