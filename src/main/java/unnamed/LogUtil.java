package unnamed;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The scene-service and card-manager SDKs' logger over logcat: a tag and a message, or a format
 * with its arguments under the SDK's own tag.
 */
public final class LogUtil {
    private static final String TAG = "HiBoard_SDK";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** An error line; the flag marks lines that the caller wants kept, which logcat does. */
    public static void error(boolean keep, String tag, String msg) {
        Log.e(tag, msg);
    }

    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
