package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model;

import lombok.Getter;

/**
 * A news item of a hot list as the server sends it (read with Gson), before it becomes a
 * NewsModel.
 */
@Getter
public class NewsHotListItem {
    private String cardId;

    private String template;

    private String pubTime;

    private String title;

    private String hasText;

    private String digest;

    private String source;

    private String type;

    private String imgUrl;

    private String detailUrl;

    private String tag;

    private String cpId;

    private String multiUrlDistribution;

    private String cpName;

    private String category;

    private String unlikeReason;

    private String complainReason;
}
