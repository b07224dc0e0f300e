/*
 * Builds the client for an ApiDefinition as an ApiClientImpl from the context, looper, config and
 * both callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object options, ResultCallback resultCallback, ConnectionFailureListener failureListener) {
        // Any options that are not NoOptions fail this cast with ClassCastException; the cast
        // value is never used.
        ApiDefinition.Options.NoOptions noOptions = (ApiDefinition.Options.NoOptions) options;
        return new ApiClientImpl(context, looper, clientConfig, resultCallback, failureListener);
    }
}
