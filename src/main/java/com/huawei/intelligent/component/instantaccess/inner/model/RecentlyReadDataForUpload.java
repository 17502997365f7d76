/*
 * Holds one recently visited content item for upload: its place in the recent-visit order, its
 * content id and its name.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

/**
 * 用户最近几次访问内容的相关信息
 */
public class RecentlyReadDataForUpload {
    /**
     * 用户最近访问服务序号
     */
    public int location;

    /**
     * 被识别的Service的唯一标识
     */
    public String contentId;

    /**
     * 服务的名字
     */
    public String contentName;

    /**
     * The accessors only read or assign, with no checks, so the id and name stay null and location
     * stays 0 until they are set.
     */
    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public int getLocation() {
        return location;
    }

    public void setContentId(final String pcontentId) {
        contentId = pcontentId;
    }

    public void setContentName(final String pcontentName) {
        contentName = pcontentName;
    }

    public void setLocation(final int plocation) {
        location = plocation;
    }
}
