/*
 * The parent of actions that exposes a Handler and a sink for results. The static helpers only
 * forward to the instance methods.
 */
package unnamed;

import android.os.Handler;

/**
 * Takes results on the thread of its handler.
 */
public interface DeferredLinkHost extends BaseAction.Parent {
    Handler getHandler();

    void deliverResult(ResultPayload result);

    static Handler getHandler(DeferredLinkHost host) {
        return host.getHandler();
    }

    static void deliverResult(DeferredLinkHost host, ResultPayload result) {
        host.deliverResult(result);
    }
}
