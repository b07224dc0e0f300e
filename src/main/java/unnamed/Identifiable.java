/*
 * Exposes a name and an id as strings from any implementer.
 */
package unnamed;

/**
 * Something with a name and an id.
 */
public interface Identifiable {
    String getName();

    String getId();
}
