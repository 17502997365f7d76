package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Appends the last parts to a started message and logs it under a tag.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        LogUtil.i(tag, message.append(value).toString());
    }

    public static void appendAndLog(StringBuilder message, Object value, String text, String tag) {
        LogUtil.i(tag, message.append(value).append(text).toString());
    }
}
