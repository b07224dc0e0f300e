/*
 * An immutable holder: the constructor stores the context, looper, configuration, result callback
 * and failure listener in public final fields and does nothing else, so the client's behaviour
 * lies with whoever reads those fields.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * The client that ClientFactory builds; it keeps what it was built with.
 */
public final class ApiClientImpl implements ApiDefinition.Client {
    public final Context context;
    public final Looper looper;
    public final ClientConfig config;
    public final ApiDefinition.ClientBuilder.ResultCallback resultCallback;
    public final ConnectionFailureListener failureListener;

    public ApiClientImpl(Context context, Looper looper, ClientConfig config,
            ApiDefinition.ClientBuilder.ResultCallback resultCallback, ConnectionFailureListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.config = config;
        this.resultCallback = resultCallback;
        this.failureListener = failureListener;
    }
}
