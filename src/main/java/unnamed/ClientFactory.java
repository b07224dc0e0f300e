package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Builds an ApiClientImpl from the context, looper, config and both callbacks.
 */
public final class ClientFactory extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object obj, ResultCallback resultCallback, ConnectionFailureListener failureListener) {
        // The cast throws unless the options are NoOptions.
        ApiDefinition.Options.NoOptions options = (ApiDefinition.Options.NoOptions) obj;
        return new ApiClientImpl(context, looper, clientConfig, resultCallback, failureListener);
    }
}
