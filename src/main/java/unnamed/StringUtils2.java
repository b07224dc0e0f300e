package unnamed;

import org.apache.commons.lang3.StringUtils;

/**
 * String checks for tag values.
 */
public final class StringUtils2 {
    /**
     * True when every character is printable ASCII, from space to '~'.
     */
    public static boolean isPrintable(String value) {
        return StringUtils.isAsciiPrintable(value);
    }
}
