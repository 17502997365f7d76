/*
 * Every public method in this class calls log, so changing the message layout there changes all
 * six wrappers. No state is kept, and the private constructor means the class is never
 * instantiated.
 */
package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Logs a message made of a text and a value under a tag.
 */
public final class LogFormatter2 {
    private LogFormatter2() {
    }

    public static void log(String text, Object value, String tag) {
        // String concatenation puts the value straight after the text with no separator. A null
        // text or value becomes "null". For example, text "count=" and value 3 give "count=3".
        LogUtil.i(tag, text + value);
    }

    public static void logConcat(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logInfo(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logJoined(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logMessage(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logString(String text, Object value, String tag) {
        log(text, value, tag);
    }

    public static void logValue(String text, Object value, String tag) {
        log(text, value, tag);
    }
}
