package unnamed;

/** AppLog is the name some screens and the sync service use for {@link Logger}. */
public final class AppLog extends Logger {
}
