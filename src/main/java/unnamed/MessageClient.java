/*
 * Declares the callback through which a message client hands over each message it receives.
 */
package unnamed;

/**
 * A client that receives messages.
 */
public final class MessageClient {

    /** Receives each message sent to the client. */
    public interface Listener {
        void onMessage(Message message);
    }
}
