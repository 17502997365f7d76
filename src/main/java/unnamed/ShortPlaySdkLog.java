package unnamed;

import android.util.Log;

/**
 * The short-play SDK's logger, as LogUtil calls it: each level goes to logcat when it is at or
 * above the level set by {@link #setMinLevel(int)}; {@link #setFileNamer(Namer)} sets how the SDK
 * names its log file for a log type.
 */
public final class ShortPlaySdkLog {
    /** Gives the log file name for a log type. */
    public interface Namer {
        String name(String type);
    }

    private static volatile int minLevel = Log.VERBOSE;

    private static volatile Namer namer;

    private ShortPlaySdkLog() {
    }

    /** Sets the lowest level that is logged (android.util.Log's priorities). */
    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static void setFileNamer(Namer fileNamer) {
        namer = fileNamer;
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void log(int priority, String tag, String msg) {
        if (priority >= minLevel) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
