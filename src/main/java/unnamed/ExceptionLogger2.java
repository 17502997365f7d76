package unnamed;

import android.util.Log;

/**
 * The players' log messages, as their compiler outlined them: the message begun in the
 * StringBuilder (usually "InstanceId:") with the player instance id, the text and a value joined
 * into the string that the caller logs; and a text with a value logged under the caller's tag.
 */
public final class ExceptionLogger2 {
    private ExceptionLogger2() {
    }

    public static String join(StringBuilder sb, Object id, String msg) {
        return sb.append(id).append(msg).toString();
    }

    public static String joinWithValue(StringBuilder sb, Object id, String msg, Object value) {
        return sb.append(id).append(msg).append(value).toString();
    }

    public static String build(StringBuilder sb, Object id, String msg, Object value) {
        return joinWithValue(sb, id, msg, value);
    }

    public static void logValue(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }
}
