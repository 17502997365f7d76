package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Appends the last value to a started message and logs it under a tag.
 */
public final class LogAppender {
    private LogAppender() {
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        LogUtil.i(tag, message.append(value).toString());
    }
}
