package unnamed;

import android.util.Log;

/**
 * The short-play SDK's logger (its shrunk name kept, as LogUtil calls it): each level goes to
 * logcat when it is at or above the level set by {@link #i(int)}; {@link #j(Namer)} sets how the
 * SDK names its log file for a log type.
 */
public final class o75 {
    /** Gives the log file name for a log type. */
    public interface Namer {
        String name(String type);
    }

    private static volatile int minLevel = Log.VERBOSE;

    private static volatile Namer namer;

    private o75() {
    }

    /** Sets the lowest level that is logged (android.util.Log's priorities). */
    public static void i(int level) {
        minLevel = level;
    }

    public static void j(Namer fileNamer) {
        namer = fileNamer;
    }

    public static void f(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void g(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void h(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void k(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void l(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void m(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void log(int priority, String tag, String msg) {
        if (priority >= minLevel) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
