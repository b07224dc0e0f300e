/*
 * Groups the connection lifecycle, state queries, a capability check and a diagnostic dump. The
 * two generic submit methods return the same ApiCall subtype they receive, so callers keep their
 * concrete request type.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Common interface for client connections.
 */
public interface ClientConnection {

    void connect();

    void disconnect();

    void dumpState(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    boolean hasCapability(ClientOptions options);

    boolean isConnected();

    boolean isConnecting();

    void onSuspend();

    <A extends ServiceApi.Options, T extends ApiCall<? extends CallResult, A>> T executeRequest(T task);

    <A extends ServiceApi.Options, R extends CallResult, T extends ApiCall<R, A>> T executeTask(T request);

    void reconnect();

}
