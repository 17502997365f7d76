package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

/**
 * The host clears the content service's information (ContentService.clearInfo): the preference
 * files in which the news keep the user's state go empty (the news tabs, the content provider,
 * the hot lists, the real-time remind, the news detail page's open counts, the short-video
 * feedback, the web preload). The news switch and the account stay (the host sets them).
 */
public final class SharedPrefsCleaner {
    private static final String TAG = "SharedPrefsCleaner";

    private static final String[] PREFERENCE_FILES = {
        "sp_news_tab", "sp_news_cp", HotCacheStore.PREFERENCES, "hot_list_sp", "real_time_remind",
        "sp_news_detail_page", "short_video_feedback", "web_preload_manager"
    };

    private SharedPrefsCleaner() {
    }

    public static void clearAll() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            LogUtil.w(TAG, "clearAll no context");
            return;
        }
        for (String file : PREFERENCE_FILES) {
            SharedPrefsUtils.clearPreference(context, file);
        }
    }
}
