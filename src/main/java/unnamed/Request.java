package unnamed;

/**
 * A request that a Dispatcher.Callback handles.
 */
public interface Request {
}
