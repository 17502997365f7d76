package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Builds and logs messages made of texts and values.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static StringBuilder concat(String text, Object value, String next) {
        return new StringBuilder(text).append(value).append(next);
    }

    public static String b(String text, Object value) {
        return text + value;
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        LogUtil.i(tag, message.append(value).toString());
    }

    /** Logs the message with the exception's message as an error. */
    public static void appendAndLog(Throwable e, StringBuilder message, String tag) {
        LogUtil.e(tag, message.append(e.getMessage()).toString());
    }

    public static void logThrowable(Throwable e, StringBuilder message, String tag) {
        appendAndLog(e, message, tag);
    }
}
