package unnamed;

import android.util.Log;

/**
 * The players' error log lines, as their compiler outlined them: a message started in a
 * StringBuilder (usually "InstanceId:"), the player instance id and the message text, logged as
 * an error under the caller's tag; or a message ended with an exception's message.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(StringBuilder sb, Object id, String msg, String tag) {
        Log.e(tag, sb.append(id).append(msg).toString());
    }

    public static void log(Throwable e, StringBuilder sb, String tag) {
        Log.e(tag, sb.append(e.getMessage()).toString());
    }

    public static void appendAndLog(StringBuilder sb, Object id, String msg, String tag) {
        log(sb, id, msg, tag);
    }

    public static void logInstance(StringBuilder sb, Object id, String msg, String tag) {
        log(sb, id, msg, tag);
    }

    public static void logWithInstance(StringBuilder sb, Object id, String msg, String tag) {
        log(sb, id, msg, tag);
    }
}
