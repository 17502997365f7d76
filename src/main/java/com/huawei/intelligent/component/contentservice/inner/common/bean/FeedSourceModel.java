/*
 * Holds a news source's id, name, icon address, status and tag as strings with plain accessors.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * 新闻源信息实体
 *
 */
public class FeedSourceModel {
    /**
     * 新闻源cpId
     */
    public String mCpId;

    /**
     * 新闻源cpName
     */
    public String mCpName;

    /**
     * 新闻源图标地址
     */
    public String mIconUrl;

    /**
     * 新闻源状态
     */
    public String mStatus;

    /**
     * 新闻源标签，默认为"1"
     */
    public String mTag = "1";

    public String getCpId() {
        return mCpId;
    }

    public String getCpName() {
        return mCpName;
    }

    /**
     * The icon address is returned as stored, without any check that it is a valid address.
     */
    public String getIconUrl() {
        return mIconUrl;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTag() {
        return mTag;
    }

    public void setCpId(final String cpId) {
        mCpId = cpId;
    }

    public void setCpName(final String cpName) {
        mCpName = cpName;
    }

    public void setIconUrl(final String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setStatus(final String status) {
        mStatus = status;
    }

    public void setTag(final String tag) {
        mTag = tag;
    }
}
