/*
 * Checked exception for media parsing failures that carries a message and its cause.
 */
package unnamed;

/**
 * Thrown when media data can't be parsed.
 */
public class ParserException extends Exception {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
