package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Logs a message made of a text and a value under a tag, and finishes toString texts.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static void log(String text, Object value, String tag) {
        LogUtil.i(tag, text + value);
    }

    public static void a(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void format(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void info(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logInfo(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logInt(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logNumber(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logValue(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logWithValue(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void record(String text, Object value, String tag) {
        log(text, value, tag);
    }

    /** Appends the last field's value and the two closing texts, and returns the whole text. */
    public static String appendAllToString(StringBuilder builder, Object value, String quote, String end) {
        return builder.append(value).append(quote).append(end).toString();
    }

    public static String toLogString(Object value) {
        return String.valueOf(value);
    }
}
