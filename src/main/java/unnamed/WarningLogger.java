package unnamed;

import android.util.Log;

/**
 * The players' warning log lines, as their compiler outlined them: a message started in a
 * StringBuilder (usually "InstanceId:"), the player instance id and the message text, logged as a
 * warning under the caller's tag (the warning twin of ErrorLogger).
 */
public final class WarningLogger {
    private WarningLogger() {
    }

    public static void log(StringBuilder sb, Object id, String msg, String tag) {
        Log.w(tag, sb.append(id).append(msg).toString());
    }

    public static void logWithInstance(StringBuilder sb, Object id, String msg, String tag) {
        log(sb, id, msg, tag);
    }
}
