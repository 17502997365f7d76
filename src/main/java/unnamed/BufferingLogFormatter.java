package unnamed;

/**
 * Appends a field value and the labels that follow it to a toString() builder.
 */
public final class BufferingLogFormatter {
    private BufferingLogFormatter() {
    }

    public static void appendAll(StringBuilder builder, Object value, String end, String nextLabel) {
        builder.append(value).append(end).append(nextLabel);
    }

    public static String append(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }
}
