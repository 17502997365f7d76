package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;

/**
 * Warms the content service's cached settings once it starts: the news switches and the tabs
 * that the news page shows first, read off the caller's thread.
 */
public final class ConfigCacheManager {
    private static final ConfigCacheManager INSTANCE = new ConfigCacheManager();

    private ConfigCacheManager() {
    }

    public static ConfigCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            ScreenPaddingUtils.updateNewsSetting();
            ScreenPaddingUtils.updateInterestNewsSetting();
            LanguageHelper.getTabStyles();
        });
    }
}
