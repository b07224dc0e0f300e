package unnamed;

/**
 * String checks for tag values.
 */
public final class StringUtils2 {
    /**
     * True when every character is printable ASCII, from space to '~'.
     */
    public static boolean isPrintable(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < ' ' || c > '~') {
                return false;
            }
        }
        return true;
    }
}
