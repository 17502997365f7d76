package com.huawei.intelligent.component.contentservice;

/**
 * The share (in percent of the screen's longer side) at which a long news detail is folded. No
 * folding setting reaches this build, so details are shown whole (0 turns folding off).
 */
public final class FoldingRatioUtil {
    private FoldingRatioUtil() {
    }

    public static int getFoldingRatio() {
        return 0;
    }
}
