package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.HotSearchExtInfo;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;

import java.util.List;
import java.util.Optional;

/**
 * The hot list's cached data.
 */
public final class HotCacheStore {
    private HotCacheStore() {
    }

    /**
     * The hot words of a news item's ext info; empty when the ext info holds none or is not
     * JSON.
     */
    public static Optional<List<HotSearchExtInfo.HotWordsBean>> parseHotWords(String extInfo) {
        return GsonUtil.fromJson(extInfo, HotSearchExtInfo.class).map(HotSearchExtInfo::getHotWords);
    }
}
