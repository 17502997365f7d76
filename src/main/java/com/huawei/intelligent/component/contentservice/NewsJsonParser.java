package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a cached JSON array of news cards into NewsModels (each card as NewsModel.jsonToNewsCardInfo reads it).
 */
public final class NewsJsonParser {
    private static final String TAG = "NewsJsonParser";

    private NewsJsonParser() {
    }

    /**
     * The news of the array; null when the text is no JSON array.
     */
    public static List<NewsModel> parseNewsList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<NewsModel> models = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                NewsModel model = new NewsModel();
                NewsModel.jsonToNewsCardInfo(array.getJSONObject(i), model);
                models.add(model);
            }
            return models;
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseNewsList: " + e.getMessage());
            return null;
        }
    }
}
