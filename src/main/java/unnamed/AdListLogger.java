/*
 * Logs a message followed by the size of a list at info level. The four other entry points pass
 * their arguments straight to logSize, so they behave the same.
 */
package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.List;

/**
 * Logs a message followed by the size of a list (ads, ids, drawables) at info level.
 */
public final class AdListLogger {
    private AdListLogger() {
    }

    public static void logSize(List<?> list, CharSequence message, String tag) {
        // If message is already a StringBuilder, the count is appended to that same builder and
        // the caller's builder grows. Any other CharSequence is copied first.
        StringBuilder builder = message instanceof StringBuilder ? (StringBuilder) message : new StringBuilder(message);
        // A null list counts as 0. For example, "ads: " with three items logs "ads: 3".
        builder.append(list == null ? 0 : list.size());
        LogUtil.i(tag, builder.toString());
    }

    public static void logAds(List<?> list, CharSequence message, String tag) {
        logSize(list, message, tag);
    }

    public static void appendAndLog(List<?> list, CharSequence message, String tag) {
        logSize(list, message, tag);
    }

    public static void appendListAndLog(List<?> list, CharSequence message, String tag) {
        logSize(list, message, tag);
    }

    public static void c(List<?> list, CharSequence message, String tag) {
        logSize(list, message, tag);
    }
}
