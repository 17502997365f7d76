package com.huawei.intelligent.component.contentservice;

/**
 * The news view's start: it reads the news switches that its pages follow.
 */
public final class NewsViewInitializer {
    private NewsViewInitializer() {
    }

    public static void init() {
        ScreenPaddingUtils.updateNewsSetting();
        ScreenPaddingUtils.updateInterestNewsSetting();
    }
}
