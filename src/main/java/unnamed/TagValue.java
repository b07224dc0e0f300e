/*
 * Tag value holding a string that has passed isValid; of throws IllegalArgumentException naming
 * the string when the check fails.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import org.apache.commons.lang3.StringUtils;

public abstract class TagValue {
    public static TagValue of(String str) {
        Preconditions.checkArgument(isValid(str), "Invalid TagValue: %s", str);
        return new TagValueImpl(str);
    }

    /**
     * Valid means at most 255 characters and printable per StringUtils.isAsciiPrintable.
     */
    public static boolean isValid(String value) {
        // A 256-character string or one with a tab fails; a null value throws NullPointerException
        // here.
        return value.length() <= 255
                && StringUtils.isAsciiPrintable(value);
    }

    public abstract String getValue();
}
