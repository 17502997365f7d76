package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Logs two texts, each followed by its value, under a tag.
 */
public final class RangeLogger {
    private RangeLogger() {
    }

    public static void logRange(String text, Object from, String separator, Object to, String tag) {
        LogUtil.i(tag, text + from + separator + to);
    }
}
