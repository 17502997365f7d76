package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Logs two texts, each followed by its value, under a tag.
 */
public final class LogPairFormatter {
    private LogPairFormatter() {
    }

    public static void b(String text, Object first, String secondText, Object second, String tag) {
        LogUtil.i(tag, text + first + secondText + second);
    }
}
