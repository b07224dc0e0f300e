/*
 * Holds one string, set once in the constructor, and returns it unchanged from getValue.
 */
package unnamed;

/**
 * The TagValue that TagValue.of makes: it holds the checked string.
 */
public final class TagValueImpl extends TagValue {
    public final String value;

    public TagValueImpl(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
