package com.huawei.intelligent.component.contentservice;

import com.google.gson.reflect.TypeToken;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.main.bean.ThirdHotSearchInfo;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;

import java.util.List;
import java.util.Optional;

/**
 * A hot-search record carries its search words in its ext info, a JSON array of them.
 */
public final class HotSearchHelper {
    private HotSearchHelper() {
    }

    /**
     * The record's search words; null where the ext info holds none.
     */
    public static List<ThirdHotSearchInfo> parseHotSearchList(NewsModel newsModel) {
        if (newsModel == null) {
            return null;
        }
        return GsonUtil.fromJson(newsModel.getExtInfo(), new TypeToken<List<ThirdHotSearchInfo>>() {
        }).orElse(null);
    }

    /**
     * The word at the top of the list (the one the card shows first).
     */
    public static Optional<ThirdHotSearchInfo> findTopItem(List<ThirdHotSearchInfo> list) {
        if (list == null || list.isEmpty()) {
            return Optional.empty();
        }
        return Optional.ofNullable(list.get(0));
    }
}
