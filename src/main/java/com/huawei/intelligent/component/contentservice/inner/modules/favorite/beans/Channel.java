/*
 * Plain holder that pairs a channel id with its display name.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.favorite.beans;

import androidx.annotation.Keep;

@Keep
public class Channel {
    public String channelId;
    public String channelName;
}
