package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.SystemParamsListConstants;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A news record of the group template (107) carries its member news in its ext info, a JSON
 * array of news cards: they become its ext news list.
 */
public final class NewsRecordProcessor {
    private static final String TAG = "NewsRecordProcessor";

    private static final int TEMPLATE_GROUP = 107;

    private NewsRecordProcessor() {
    }

    public static void process(NewsModel news) {
        if (news == null || news.getTemplate() != TEMPLATE_GROUP || TextUtils.isEmpty(news.getExtInfo())) {
            return;
        }
        List<NewsModel> extNews = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(news.getExtInfo());
            for (int index = 0; index < array.length(); index++) {
                NewsModel item = new NewsModel();
                NewsModel.jsonToNewsCardInfo(array.getJSONObject(index), item);
                extNews.add(item);
            }
        } catch (JSONException e) {
            LogUtil.w(TAG, "process: ext info is no news list");
            return;
        }
        news.setExtNewsList(extNews);
    }

    /**
     * Whether the mixed feed's PPS ads are kept from playing by themselves: unless the cloud's
     * parameter (feedsPpsAdAutoPlay) allows it with "1".
     */
    public static boolean isMixAdEnabled() {
        return !"1".equals(ChannelConfig.getString(SystemParamsListConstants.FEEDS_MIX_PPS_AD_AUTO_PLAY));
    }
}
