package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.HotSearchExtInfo;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.List;
import java.util.Optional;

/**
 * The hot list's cached data: the news of the last hot-list load, as their JSON array, in the
 * preferences "hot_news_cache" under "hot_list".
 */
public final class HotCacheStore {
    public static final String PREFERENCES = "hot_news_cache";

    public static final String KEY_HOT_LIST = "hot_list";

    private HotCacheStore() {
    }

    /**
     * The hot words of a news item's ext info; empty when the ext info holds none or is not
     * JSON.
     */
    public static Optional<List<HotSearchExtInfo.HotWordsBean>> parseHotWords(String extInfo) {
        return GsonUtil.fromJson(extInfo, HotSearchExtInfo.class).map(HotSearchExtInfo::getHotWords);
    }

    /**
     * The cached hot list's JSON, or "" when none is cached.
     */
    public static String getHotListCache() {
        return SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(), PREFERENCES,
                KEY_HOT_LIST, "");
    }

    public static boolean isCacheExist() {
        return !TextUtils.isEmpty(getHotListCache());
    }
}
