package unnamed;

/**
 * The settings a client is built with.
 */
public class ClientConfig {
}
