/*
 * Carries one message: an int code saying what it is, plus optional data.
 */
package unnamed;

/**
 * A message: what it is (a code) and its data, which may be null.
 */
public final class Message {
    public final int what;
    public final Object data;

    public Message(int what, Object data) {
        this.what = what;
        this.data = data;
    }
}
