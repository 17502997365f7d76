/*
 * Returns the prefix and the text joined with string concatenation; concatenate only delegates to
 * concat.
 */
package unnamed;

/**
 * Joins a prefix and a text.
 */
public final class PrefixConcatenator {
    private PrefixConcatenator() {
    }

    public static String concat(String prefix, String text) {
        return prefix + text;
    }

    public static String concatenate(String prefix, String text) {
        return concat(prefix, text);
    }
}
