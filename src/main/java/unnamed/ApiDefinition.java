/*
 * Groups the marker interfaces Client, Options and ResultCallback with the abstract ClientBuilder.
 * Its single method turns a context, looper, configuration, untyped options object, callback and
 * failure listener into a Client. NoOptions is an empty Options marker.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * An API: the builder of its clients and the options it is used with.
 */
public final class ApiDefinition {

    /** A client of the API. */
    public interface Client {
    }

    /** Options of an API. */
    public interface Options {
        /** Used by an API that takes no options. */
        final class NoOptions implements Options {
        }
    }

    /** Builds the client of an API. */
    public abstract static class ClientBuilder {

        /** Told of a client's results. */
        public interface ResultCallback {
        }

        public abstract Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object options,
                ResultCallback resultCallback, ConnectionFailureListener failureListener);
    }
}
