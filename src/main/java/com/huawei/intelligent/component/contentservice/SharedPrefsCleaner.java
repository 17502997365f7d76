package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

/**
 * Clears what the content service keeps in its preferences (the tabs and their times, the
 * content providers' names, the preloaded pages, the detail page's counts, the hot list's cache).
 */
public final class SharedPrefsCleaner {
    private static final String[] FILES = {"sp_news_tab", "sp_news_cp", "web_preload_manager", "sp_news_detail_page",
        HotCacheStore.PREFERENCES};

    private SharedPrefsCleaner() {
    }

    public static void clearAll() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        for (String file : FILES) {
            SharedPrefsUtils.clearPreference(context, file);
        }
    }
}
