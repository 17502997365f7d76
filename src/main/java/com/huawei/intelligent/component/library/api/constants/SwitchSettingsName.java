package com.huawei.intelligent.component.library.api.constants;

/**
 * SwitchSettingsName
 */
public interface SwitchSettingsName {

    /**
     * 第二中转页
     */
    String NEGATIVE_TWO = "negativeTwo";

    /**
     * 看新闻
     */
    String NEWS = "news";

    /**
     * 听新闻
     */
    String NEWS_FM = "newsFm";

    /**
     * 我的收藏新闻
     */
    String NEWS_FAVORITE = "newsFavorite";

    /**
     * 探索今日头条页
     */
    String PROBE_NEWS = "probeNews";

    /**
     * 私密浏览
     */
    String PRIVATE_BROWSE = "privateBrowse";

    /**
     * 简化OAid上报(只上报adsOaid)
     */
    String SIMPLIFIED_CODE = "simplified";

    /**
     * 搜索上报oaId
     */
    String SEARCH_CODE = "searchCode";

    /**
     * 信息流广告感兴趣
     */
    String INTEREST_ADS = "interestAds";

    /**
     * 新闻感兴趣
     */
    String INTEREST_NEWS = "interestNews";

    /**
     * 是否允许下载资源
     */
    String NETWORK_ACC = "networkAcc";

    /**
     * 允许下发鸿蒙相关广告
     */
    String AGD_NOTIFY = "agdNotify";

    /**
     * 真实时间
     */
    String REALLY_NOTICE = "reallyNotice";
}
