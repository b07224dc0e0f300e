package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public abstract class TagValue {
    public static TagValue of(String str) {
        Preconditions.checkArgument(isValid(str), "Invalid TagValue: %s", str);
        return new TagValueImpl(str);
    }

    /**
     * Valid means at most 255 characters and printable per StringUtils2.
     */
    public static boolean isValid(String value) {
        return value.length() <= 255
                && StringUtils2.isPrintable(value);
    }

    public abstract String getValue();
}
