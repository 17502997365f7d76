/*
 * Writes a message with a boolean appended at info level through LogUtil under the caller's tag;
 * log does the work and the other four methods only forward to it unchanged, so they behave
 * identically.
 */
package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Logs a message followed by a boolean value at info level under the given tag.
 */
public final class BooleanTagLogger {
    private BooleanTagLogger() {
    }

    public static void log(String message, boolean value, String tag) {
        // Concatenation renders the boolean as text, so ("ready=", true, tag) logs "ready=true".
        LogUtil.i(tag, message + value);
    }

    public static void logBoolean(String message, boolean value, String tag) {
        log(message, value, tag);
    }

    public static void logInfo(String message, boolean value, String tag) {
        log(message, value, tag);
    }

    public static void logWithBoolean(String message, boolean value, String tag) {
        log(message, value, tag);
    }

    public static void info(String message, boolean value, String tag) {
        log(message, value, tag);
    }
}
