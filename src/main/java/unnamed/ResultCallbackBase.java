/*
 * Abstract receiver that subclasses implement to handle each result payload.
 */
package unnamed;

/**
 * Receives results.
 */
public abstract class ResultCallbackBase {
    public abstract void handleResult(ResultPayload result);
}
