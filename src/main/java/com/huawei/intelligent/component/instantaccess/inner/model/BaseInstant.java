/*
 * Plain mutable holder for one service-card entry, with public fields and getter/setter pairs;
 * ConcentrateInfo fills it from JSON. Most getters return the raw field. A few turn missing values
 * into an empty string so callers can use the result without null checks.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.text.TextUtils;

/**
 * 服务卡基础类
 *
 */

public class BaseInstant {
    // 应用服务卡Title的CN
    public String titleCn;

    // 应用服务卡Title的EN
    public String titleEn;

    // 场景关键字
    public String category;

    public String activity;

    public String appServiceName;

    // 服务URL
    public String startUrl;

    // 厂商提供的Icon
    public String cpIcon;

    // 服务图片URL
    public String iconUrl;

    public String appPackName;

    /**
     * ConcentrateInfo sets this to -1 when the JSON value is absent or cannot be parsed.
     */
    public int startMode;

    public String startHurl;

    public String jumpUrl;

    /**
     * Kept as text, not a boolean. ConcentrateInfo stores whatever string the JSON holds, or ""
     * when the key is absent.
     */
    public String isForceShow;

    // 直答服务ID
    public String directServiceId;

    // 服务卡片在服务列表中的排序
    public int position;

    // 暴光量
    public int exposurePosition;

    /**
     * Treats both null and the literal text "null" as having no icon, and writes "" back into the
     * field. So the getter changes state, and later direct reads of iconUrl also see "".
     */
    public String getIconUrl() {
        if (iconUrl == null || "null".equals(iconUrl)) {
            iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * A null or empty title is stored back as "", so after the first call the field stays non-null
     * until setTitleCn sets it again.
     */
    public String getTitleCn() {
        if (TextUtils.isEmpty(titleCn)) {
            titleCn = "";
        }

        return titleCn;
    }

    public String getActivity() {
        return activity;
    }

    /**
     * Returns "" for null without changing the field, unlike getIconUrl and getTitleCn.
     */
    public String getAppPackName() {
        return appPackName == null ? "" : appPackName;
    }

    public String getAppServiceName() {
        return appServiceName == null ? "" : appServiceName;
    }

    public String getCategory() {
        return category;
    }

    public String getCpIcon() {
        return cpIcon;
    }

    public String getDirectServiceId() {
        return directServiceId;
    }

    public int getExposurePosition() {
        return exposurePosition;
    }

    public String getIsForceShow() {
        return isForceShow;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getPosition() {
        return position;
    }

    public String getStartHurl() {
        return startHurl;
    }

    public int getStartMode() {
        return startMode;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setAppServiceName(String appServiceName) {
        this.appServiceName = appServiceName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCpIcon(String cpIcon) {
        this.cpIcon = cpIcon;
    }

    public void setDirectServiceId(String directServiceId) {
        this.directServiceId = directServiceId;
    }

    public void setExposurePosition(int exposurePosition) {
        this.exposurePosition = exposurePosition;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsForceShow(String isForceShow) {
        this.isForceShow = isForceShow;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartHurl(String startHurl) {
        this.startHurl = startHurl;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

}
