package unnamed;

/** The name some screens and the sync service use for {@link DisplayUtils}. */
public final class AppUtils extends DisplayUtils {
}
