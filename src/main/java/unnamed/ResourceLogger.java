/*
 * Writes to android.util.Log at debug, info, warn or error level, under the prefix joined to the
 * caller's tag. Several names reach the same level: log and a go to info, the other Throwable
 * variants go to error, and e goes to record.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The H5 container's logger: each tag is written under the container's prefix.
 */
public final class ResourceLogger {

    /**
     * Put before each tag, so a tag "Web" is logged as "H5Container_Web".
     */
    private static final String PREFIX = "H5Container_";

    private ResourceLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void a(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void warnWithCause(String tag, String msg, Throwable cause) {
        Log.w(PREFIX + tag, msg, cause);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable cause) {
        Log.e(PREFIX + tag, msg, cause);
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        error(tag, msg, cause);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable cause) {
        error(tag, msg, cause);
    }

    public static void c(String tag, String msg, Throwable cause) {
        error(tag, msg, cause);
    }

    /** Logs an event of the given context's page (its class names the record). */
    public static void e(Context context, String tag, String msg) {
        record(context, tag, msg);
    }

    public static void record(Context context, String tag, String msg) {
        // A null context gives an empty page part. Otherwise the context class's simple name and a
        // bar go before the message, so a context of class MainActivity with "loaded" logs
        // "MainActivity|loaded" at info level.
        String page = context == null ? "" : context.getClass().getSimpleName() + "|";
        info(tag, page + msg);
    }
}
