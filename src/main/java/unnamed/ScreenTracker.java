package unnamed;

/** The name the details screens use for {@link Analytics}. */
public final class ScreenTracker extends Analytics {
}
