package com.huawei.intelligent.component.contentservice.inner.common.bean;

import java.util.List;

import lombok.Getter;

/**
 * The ext info of a news item that carries hot search words (read with Gson).
 */
@Getter
public class HotSearchExtInfo {
    private List<HotWordsBean> hotWords;

    /**
     * One hot search word and where it leads.
     */
    @Getter
    public static class HotWordsBean {
        private String word;

        private String url;
    }
}
