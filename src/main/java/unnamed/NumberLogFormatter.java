package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Logs a text followed by a number under a tag.
 */
public final class NumberLogFormatter {
    private NumberLogFormatter() {
    }

    public static void log(String text, Object number, String tag) {
        LogUtil.i(tag, text + number);
    }

    public static void logNumber(String text, Object number, String tag) {
        log(text, number, tag);
    }
}
