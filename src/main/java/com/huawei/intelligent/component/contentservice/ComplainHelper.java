package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.ArrayList;

/**
 * The complaint reasons that the server last sent with a news item (its "complainReason", joined
 * with ","): items of CPs that support complaints offer them as their complain words.
 */
public final class ComplainHelper {
    public static String[] complainReasons = new String[0];

    private ComplainHelper() {
    }

    public static void initComplainInfo(NewsModel model) {
        if (model != null && !TextUtils.isEmpty(model.getComplainReason())) {
            complainReasons = model.getComplainReason().split(",");
        }
    }

    /**
     * The reasons as filter words, numbered from 1 in their order.
     */
    public static ArrayList<NewsModel.FilterWord> getComplainWords() {
        ArrayList<NewsModel.FilterWord> words = new ArrayList<>();
        String[] reasons = complainReasons;
        for (int index = 0; index < reasons.length; index++) {
            NewsModel.FilterWord word = new NewsModel.FilterWord();
            word.setId(String.valueOf(index + 1));
            word.setName(reasons[index]);
            words.add(word);
        }
        return words;
    }

    /**
     * Whether the ads come from the second ad source: the channel's "adCpSwitch" parameter.
     */
    public static boolean isAdCpSwitched() {
        return ChannelConfig.getBoolean("adCpSwitch");
    }
}
