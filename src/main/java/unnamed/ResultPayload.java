package unnamed;

/**
 * A result that a ResultCallbackBase receives and a DeferredLinkHost is given.
 */
public interface ResultPayload {
}
