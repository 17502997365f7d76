package unnamed;

import android.util.Log;

/**
 * The players' exception log lines, as their compiler outlined them: the message begun in the
 * StringBuilder (and a value, where the caller gives one) ended with the exception's message,
 * logged as an error under the caller's tag.
 */
public final class ErrorLogUtil {
    private ErrorLogUtil() {
    }

    public static void logError(Throwable e, StringBuilder sb, String tag) {
        Log.e(tag, sb.append(e.getMessage()).toString());
    }

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        logError(e, sb, tag);
    }

    public static void logException(Throwable e, StringBuilder sb, Object value, String tag) {
        logError(e, sb.append(value), tag);
    }
}
