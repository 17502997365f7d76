package unnamed;

/**
 * Starts a log message of two labelled values (the caller appends the rest), or ends a toString().
 */
public final class BufferLogFormatter {
    private BufferLogFormatter() {
    }

    public static StringBuilder format(String first, Object firstValue, String second, Object secondValue,
        String last) {
        return new StringBuilder(first).append(firstValue).append(second).append(secondValue).append(last);
    }

    public static StringBuilder concat(String first, Object firstValue, String second, Object secondValue,
        String last) {
        return format(first, firstValue, second, secondValue, last);
    }

    public static String appendAndFinish(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }
}
