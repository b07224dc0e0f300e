package unnamed;

/**
 * A service API that calls are made to.
 */
public final class ServiceApi {

    /** The options an API is used with. */
    public interface Options {
    }
}
