package unnamed;

/**
 * The player's outlined log-message joins: a started message, the instance id and the text (and
 * a value after it).
 */
public final class MessageJoiner {
    private MessageJoiner() {
    }

    public static String join(StringBuilder sb, long instanceId, String text) {
        return sb.append(instanceId).append(text).toString();
    }

    public static String joinWithValue(StringBuilder sb, long instanceId, String text, Object value) {
        return sb.append(instanceId).append(text).append(value).toString();
    }
}
