package unnamed;

/**
 * The result of an ApiCall.
 */
public interface CallResult {
}
