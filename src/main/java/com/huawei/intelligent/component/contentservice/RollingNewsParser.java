package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A rolling news record carries the news it rolls through in its ext info, a JSON array of news
 * cards; each takes the record's strategy and request ids.
 */
public final class RollingNewsParser {
    private static final String TAG = "RollingNewsParser";

    private RollingNewsParser() {
    }

    /**
     * The rolling news; empty where the ext info is no array of news cards.
     */
    public static Optional<List<NewsModel>> parse(String extInfo, String strategyId, String requestId) {
        if (extInfo == null) {
            return Optional.empty();
        }
        List<NewsModel> news = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(extInfo);
            for (int index = 0; index < array.length(); index++) {
                NewsModel item = new NewsModel();
                NewsModel.jsonToNewsCardInfo(array.getJSONObject(index), item);
                item.setStrategyId(strategyId);
                item.setRequestId(requestId);
                news.add(item);
            }
        } catch (JSONException e) {
            LogUtil.w(TAG, "parse: ext info is no news list");
            return Optional.empty();
        }
        return Optional.of(news);
    }
}
