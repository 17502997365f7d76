/*
 * Wraps android.util.Log with varargs, so callers pass values after the message without building
 * the string themselves; every method is static and the private constructor keeps the class from
 * being instantiated.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the Bluetooth SPP and capability services: d/w/e/log/error append their arguments to
 * the message, info formats them into it.
 */
public final class BleLog {
    private BleLog() {
    }

    /**
     * No separator is added, e.g. msg "mac=" with args "AA", 2 gives "mac=AA2"; a null msg becomes
     * "null".
     */
    private static String join(String msg, Object... args) {
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, join(msg, args));
    }

    public static void log(String tag, String msg, Object... args) {
        Log.i(tag, join(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, join(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, join(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, args.length == 0 ? msg : String.format(java.util.Locale.ROOT, msg, args));
    }
}
