/*
 * Holds one channel's settings as public fields with direct getters and setters: numeric ids,
 * display order, names in two forms, a package name, a card count and card styles, login,
 * subscription and cache flags, refresh time, status, and valid and expiry times. No accessor
 * checks or converts its value. The int fields read 0 and the string and list fields read null
 * until something sets them.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import java.util.List;

public class ChannelInfo {
    public int cardAccType;
    public int cardNum;
    /**
     * Reached through getCardStyle and setCardStyle, whose names are singular unlike the field.
     * The setter stores the given list reference, so later edits to that list show here.
     */
    public List<CardStyle> cardStyles;
    public int channelAccType;
    public int channelId;
    public int cpId;
    public int displayOrder;
    /**
     * Kept as a raw string. Nothing in this class parses it or compares it with validTime.
     */
    public String expiredTime;
    public String ext;
    /**
     * Flag held as an int rather than a boolean, so its meaningful values are set by whoever fills
     * the object.
     */
    public int ifCache;
    /**
     * Int flag, separate from needSubscribe.
     */
    public int isSubscribe;
    public String nameCn;
    public String nameEn;
    public int needLogin;
    public int needSubscribe;
    public String packageName;
    /**
     * Plain int with no unit or range check here.
     */
    public int refreshTime;
    public int status;
    public String validTime;

    public int getCardAccType() {
        return this.cardAccType;
    }

    public int getCardNum() {
        return this.cardNum;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null.
     */
    public List<CardStyle> getCardStyle() {
        return this.cardStyles;
    }

    public int getChannelAccType() {
        return this.channelAccType;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public int getCpId() {
        return this.cpId;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public String getExt() {
        return this.ext;
    }

    public int getIfCache() {
        return this.ifCache;
    }

    public int getIsSubscribe() {
        return this.isSubscribe;
    }

    public String getNameCn() {
        return this.nameCn;
    }

    public String getNameEn() {
        return this.nameEn;
    }

    public int getNeedLogin() {
        return this.needLogin;
    }

    public int getNeedSubscribe() {
        return this.needSubscribe;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getRefreshTime() {
        return this.refreshTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getValidTime() {
        return this.validTime;
    }

    public void setCardAccType(int cardAccType) {
        this.cardAccType = cardAccType;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardStyle(List<CardStyle> list) {
        this.cardStyles = list;
    }

    public void setChannelAccType(int channelAccType) {
        this.channelAccType = channelAccType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIfCache(int ifCache) {
        this.ifCache = ifCache;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public void setNeedSubscribe(int needSubscribe) {
        this.needSubscribe = needSubscribe;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
