package unnamed;

/**
 * Told when a client can't connect.
 */
public interface ConnectionFailureListener {
}
