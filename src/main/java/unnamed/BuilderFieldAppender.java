package unnamed;

/**
 * Appends the last fields of a toString() or log message to its StringBuilder.
 */
public final class BuilderFieldAppender {
    private BuilderFieldAppender() {
    }

    public static String appendEnd(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String finish(StringBuilder builder, Object value, char end) {
        return appendEnd(builder, value, end);
    }

    public static void appendFields(StringBuilder builder, Object first, String separator, Object second,
        String last) {
        builder.append(first).append(separator).append(second).append(last);
    }
}
