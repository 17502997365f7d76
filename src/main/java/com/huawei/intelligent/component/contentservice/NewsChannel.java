package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.ChannelBase;

import java.util.ArrayList;

/**
 * The news channel (channel 3 of {@link ContentManager#getChannelManager()}), as the news views
 * use it: they hand it the items that changed, were disliked or expired. Like {@link ChannelBase},
 * it is a type only: this build creates no channel (the channel manager's map is never filled), so
 * the views find none and keep their own lists.
 */
public abstract class NewsChannel extends ChannelBase {
    /**
     * An item of the feed whose state changed (such as its ad's download status).
     */
    public abstract void updateItem(NewsModel newsModel);

    /**
     * Tells the news server to remove an item (the remove info as JSON).
     */
    public abstract void removeNews(String removeInfo, TargetManager.Target target);

    /**
     * Tells the news server that the user dislikes an item (the remove info as JSON).
     */
    public abstract void dislikeNews(String removeInfo, TargetManager.Target target);

    /**
     * Drops items (such as expired ads) from the channel's stored news.
     */
    public abstract void deleteNews(ArrayList<NewsModel> newsList, TargetManager.Target target);

    /**
     * Drops items (such as expired ads) from the channel's list.
     */
    public abstract void removeNewsList(ArrayList<NewsModel> newsList, TargetManager.Target target);
}
