/*
 * Mutable data holder for one app entry as it crosses the card service API. It carries the package
 * name, icon, display name, size, tag text, the three numeric state fields (status, progress and
 * appStatusType) and the download progress. Getters and setters copy values without checks, and
 * toString writes out every field for logging.
 */
package com.huawei.intelligent.component.agcardservice.api;

import androidx.annotation.Keep;

/**
 * 应用信息
 *
 */
@Keep
public class AGCardAppInfo {
    public String packageName;
    public String icon;
    public String name;
    public String size;
    public String tagTxt;
    /**
     * These three ints match the parameters of AGCardDownLoadStatusListenser.onStatusChanged, so a
     * status callback can be copied straight into an entry.
     */
    public int appStatusType;
    public int status;
    public int progress;

    public int getAppStatusType() {
        return appStatusType;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getTagTxt() {
        return tagTxt;
    }

    public void setAppStatusType(int appStatusType) {
        this.appStatusType = appStatusType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagTxt(String tagTxt) {
        this.tagTxt = tagTxt;
    }

    @Override
    public String toString() {
        return "AGCardAppInfo{" + "packageName='" + packageName + '\'' + ", name='" + name + '\'' + ", icon='" + icon
                + '\'' + ", size='" + size + '\'' + ", tagTxt='" + tagTxt + '\'' + ", appStatusType=" + appStatusType
                + ", status=" + status + ", progress=" + progress + '}';
    }
}
