package unnamed;

/**
 * A capability that a ClientConnection may have.
 */
public class ClientOptions {
}
