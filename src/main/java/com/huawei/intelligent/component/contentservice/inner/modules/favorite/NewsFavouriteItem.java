/*
 * Holds one news channel choice from channel selection: an id, a display name and a checked flag.
 * The fields are public and are also exposed through getters and setters that read and write those
 * same fields.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.favorite;

import androidx.annotation.Keep;

/**
 * 要闻频道选择返回实体类
 *
 */
@Keep
public class NewsFavouriteItem {
    public String channelId;

    /**
     * Checked state of the channel; isCheck and setCheck read and write this field.
     */
    public boolean mIsCheck;

    public String channelName;

    @Override
    public String toString() {
        return "NewsFavouriteItem{channelId='" + channelId + '\''
                + ", mIsCheck=" + mIsCheck
                + ", channelName='" + channelName + '\''
                + '}';
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }
}
