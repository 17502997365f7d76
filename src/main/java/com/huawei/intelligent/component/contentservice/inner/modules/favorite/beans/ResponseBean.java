/*
 * Channel list payload holding subscribed and recommended Channel lists.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.favorite.beans;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道列表
 *
 */
@Keep
public class ResponseBean {
    public List<Channel> subscribeChannels;
    public List<Channel> recommendChannels;

    /**
     * Both lists start empty, not null, so a fresh instance can be iterated at once.
     */
    public ResponseBean() {
        subscribeChannels = new ArrayList<>();
        recommendChannels = new ArrayList<>();
    }
}
