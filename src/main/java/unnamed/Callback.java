package unnamed;

/**
 * What a Worker reports its task to; the worker knows its members.
 */
public interface Callback {
}
