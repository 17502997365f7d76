/*
 * Request body listing Channel entries to subscribe and to unsubscribe.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.favorite.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 新闻频道关注
 *
 */
@Keep
public class RequestBean {
    public List<Channel> subscribledChannels;
    public List<Channel> unsubscribledChannels;
}
