package unnamed;

import android.util.Log;

/**
 * The players' information log lines, as their compiler outlined them: a message started in a
 * StringBuilder (usually "InstanceId:"), the player instance id and the message text, logged
 * under the caller's tag.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(StringBuilder sb, Object id, String msg, String tag) {
        Log.i(tag, sb.append(id).append(msg).toString());
    }

    public static void logInfo(StringBuilder sb, Object id, String msg, String tag) {
        log(sb, id, msg, tag);
    }

    public static void appendAndLog(StringBuilder sb, Object id, String msg, String tag) {
        log(sb, id, msg, tag);
    }

    public static void logInstance(StringBuilder sb, Object id, String msg, String tag) {
        log(sb, id, msg, tag);
    }
}
