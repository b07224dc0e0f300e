/*
 * Holds one property key to select by, fixed at construction.
 */
package unnamed;

/**
 * Selects properties by key.
 */
public class PropertyFilter {
    public final String key;

    public PropertyFilter(String key) {
        this.key = key;
    }
}
